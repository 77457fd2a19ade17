// Moved aside from src/main/java/shortcut/ShortcutGuideDialog.java (the PinShortcutReceiver import, and lines 90-95 and 100-199 of the btn_shortcut case): inlined copy of androidx ShortcutInfoCompat.Builder.build / ShortcutManagerCompat.requestPinShortcut; the real androidx.core call replaces it.
import launcher.PinShortcutReceiver;
                        Intent[] intents = {intent};
                        // ShortcutInfo requires a non-empty short label. The label also serves as
                        // the shortcut id, so pinning again with the same label reuses that id.
                        if (TextUtils.isEmpty(shortcutName)) {
                            throw new IllegalArgumentException("Shortcut must have a non-empty label");
                        }
                        if (sdkInt >= Build.VERSION_CODES.O) {
                            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
                            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(activity, shortcutName)
                                    .setShortLabel(shortcutName).setIntents(intents);
                            builder.setIcon(iconRes.toIcon(activity));
                            if (!TextUtils.isEmpty(shortcutName)) {
                                builder.setLongLabel(shortcutName);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                builder.setDisabledMessage(null);
                            }
                            builder.setRank(0);
                            // From Q onward, long-lived is set directly. Before Q, the same value
                            // goes into extras under "extraLongLived".
                            if (sdkInt >= Build.VERSION_CODES.Q) {
                                builder.setLongLived(false);
                            } else {
                                PersistableBundle extras = new PersistableBundle();
                                extras.putBoolean("extraLongLived", false);
                                builder.setExtras(extras);
                            }
                            // Returns without waiting for the user's answer. The dialog is
                            // dismissed regardless of the outcome.
                            shortcutManager.requestPinShortcut(builder.build(), intentSender);
                        } else if (ShortcutSupport.isPinSupported(activity)) {
                            Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                            installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intents[0])
                                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName.toString());
                            // 资源图标：按名称重新解析资源 id
                            if (iconRes.mType == 2) {
                                Object resourceObj = iconRes.mObj1;
                                if (resourceObj != null) {
                                    String fullName = (String) resourceObj;
                                    if (fullName.contains(":")) {
                                        String typeAndName = fullName.split(":", -1)[1];
                                        String resType = typeAndName.split("/", -1)[0];
                                        String resName = typeAndName.split("/", -1)[1];
                                        String resPackage = fullName.split(":", -1)[0];
                                        if ("0_resource_name_obfuscated".equals(resName)) {
                                            Log.i("IconCompat",
                                                    "Found obfuscated resource, not trying to update resource id for it");
                                        } else {
                                            String iconPackage = iconRes.getResPackage();
                                            Resources resources;
                                            if ("android".equals(iconPackage)) {
                                                resources = Resources.getSystem();
                                            } else {
                                                PackageManager packageManager = activity.getPackageManager();
                                                try {
                                                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(iconPackage,
                                                            8192);
                                                    if (applicationInfo != null) {
                                                        resources = packageManager.getResourcesForApplication(applicationInfo);
                                                    } else {
                                                        resources = null;
                                                    }
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    Log.e("IconCompat",
                                                            String.format("Unable to find pkg=%s for icon", iconPackage), e);
                                                    resources = null;
                                                }
                                            }
                                            int identifier = resources.getIdentifier(resName, resType, resPackage);
                                            if (iconRes.mInt1 != identifier) {
                                                Log.i("IconCompat", "Id has changed for " + iconPackage + " " + fullName);
                                                iconRes.mInt1 = identifier;
                                            }
                                        }
                                    }
                                }
                            }
                            int iconType = iconRes.mType;
                            Bitmap bitmap;
                            if (iconType != 1) {
                                if (iconType == 2) {
                                    try {
                                        installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                                Intent.ShortcutIconResource.fromContext(activity.createPackageContext(
                                                        iconRes.getResPackage(), 0), iconRes.mInt1));
                                    } catch (PackageManager.NameNotFoundException e) {
                                        throw new IllegalArgumentException("Can't find package " + iconRes.mObj1, e);
                                    }
                                } else {
                                    if (iconType != 5) {
                                        throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                                    }
                                    bitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) iconRes.mObj1, true);
                                    installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                                }
                            } else {
                                bitmap = (Bitmap) iconRes.mObj1;
                                installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                            }
                            if (intentSender == null) {
                                activity.sendBroadcast(installIntent);
                            } else {
                                activity.sendOrderedBroadcast(installIntent, null,
                                        new PinShortcutReceiver(intentSender), null, -1, null, null);
                            }
                        }
