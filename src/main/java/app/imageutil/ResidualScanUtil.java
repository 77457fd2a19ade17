/*
 * Builds a two-level lookup in which each folder path string leads to a map whose keys are package
 * patterns, and separately computes a rule path inside the app's private files directory.
 * buildRuleMap threads inner maps through one long chain. Patterns are written into the map in
 * hand, that map goes with a path and the outer map into ArrayMapUtils.putNestedMap, and the map
 * that call returns takes the next patterns. Only the last path is stored in the outer map by a
 * direct put, after which the outer map is returned. getRuleDir makes sure its rule_db folder
 * exists and shares no state with buildRuleMap, and every call to either method starts from
 * scratch.
 */
package app.imageutil;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.speedoptimize.tool.clean.R;


import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Every method is static and the class has no fields.
 */
public class ResidualScanUtil {
    // Maps residual folder paths to the package patterns that own them.
    public static Map<String, Map<String, String>> buildRuleMap(Context context) {
        // Created anew on every call and returned at the end, so no result is cached between
        // calls. Its keys are literal path strings, and an ArrayMap keeps one value per key, so a
        // path named twice can end up with only one inner map.
        ArrayMap<String, Map<String, String>> ll_junk_files_map = new ArrayMap<>();
        // First map in hand. Each step below writes one or more pattern keys into the current map,
        // then passes it on with a path, and the map returned is the one the following step writes
        // into.
        ArrayMap<String, String> ll_junk_pkgs = new ArrayMap<>();
        // This map is the one handed over with "/offlineDict" on the next step, so the pattern
        // written here is the entry that goes out with that path.
        ResourceMapPutter.putResourceString(context, R.string.junk_junk_greenlife_apps, ll_junk_pkgs, "com.greenleaf.android.*");

        // The variable returned here, not ll_junk_pkgs, is what the next lines write into. Each
        // later line must name the most recent map; writing into an older variable puts the entry
        // into a map that was already handed over with an earlier path.
        ArrayMap<String, String> ll_junk_pkgs2 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/offlineDict", ll_junk_pkgs);
        // Same pattern and resource id as the step before, now meant for "/flashcards". A pattern
        // wanted under several folders is written once per folder, into that folder's own map in
        // hand.
        ResourceMapPutter.putResourceString(context, R.string.junk_junk_greenlife_apps, ll_junk_pkgs2, "com.greenleaf.android.*");

        // From here the method repeats one two-line shape: a putResourceString into the newest
        // map, then a putNestedMap that sends that map out with the next path and yields the map
        // for the step after.
        ArrayMap<String, String> ll_junk_pkgs3 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/flashcards", ll_junk_pkgs2);
        ResourceMapPutter.putResourceString(context, R.string.junk_junk_dena_co_ltd, ll_junk_pkgs3, "jp.mbga.*");

        // Paths may hold several segments and may start with a dot. They are stored exactly as
        // written, with no joining to a storage root and no normalisation in this method.
        ArrayMap<String, String> ll_junk_pkgs4 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.dena/mobage", ll_junk_pkgs3);
        ResourceMapPutter.putResourceString(context, R.string.junk_junk_hero_craft, ll_junk_pkgs4, "com.herocraft.*");

        ArrayMap<String, String> ll_junk_pkgs5 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/herocraft", ll_junk_pkgs4);
        // Patterns need not follow the usual reverse-domain form or lower case. Like paths, they
        // are kept as plain strings, letter case included.
        ResourceMapPutter.putResourceString(context, R.string.junk_junk_play_scape, ll_junk_pkgs5, "mominis.Generic_Android.*");

        ArrayMap<String, String> ll_junk_pkgs6 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.mominis_playscape", ll_junk_pkgs5);
        ResourceMapPutter.putResourceString(context, R.string.junk_securax_ltd, ll_junk_pkgs6, "com.zoiper.android.*");

        // Keys with one segment and keys with several sit side by side in the same outer map, and
        // nothing here orders or groups them by depth.
        ArrayMap<String, String> ll_junk_pkgs7 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/zoiper", ll_junk_pkgs6);
        ResourceMapPutter.putResourceString(context, R.string.junk_acer_inc, ll_junk_pkgs7, "com.acer.*");

        ArrayMap<String, String> ll_junk_pkgs8 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/AOP/acer", ll_junk_pkgs7);
        ResourceMapPutter.putResourceString(context, R.string.junk_xun_lei, ll_junk_pkgs8, "com.xunlei.*");

        ArrayMap<String, String> ll_junk_pkgs9 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/CLOUDPLAY", ll_junk_pkgs8);
        // The pattern and resource id from the previous step repeat here for the next folder,
        // because the map carrying the first copy was already handed over with the previous path.
        ResourceMapPutter.putResourceString(context, R.string.junk_xun_lei, ll_junk_pkgs9, "com.xunlei.*");

        ArrayMap<String, String> ll_junk_pkgs10 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.thunder_backup", ll_junk_pkgs9);
        ResourceMapPutter.putResourceString(context, R.string.junk_netease_game, ll_junk_pkgs10, "com.netease.*");

        // A multi-segment path is one key, not a chain of nested keys, so an ArrayMap lookup by
        // its parent folder alone would not find this entry.
        ArrayMap<String, String> ll_junk_pkgs11 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/netease/mpay/preference", ll_junk_pkgs10);
        ResourceMapPutter.putResourceString(context, R.string.junk_kof97, ll_junk_pkgs11, "com.pk51.snk.*");

        ArrayMap<String, String> ll_junk_pkgs12 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/51PK", ll_junk_pkgs11);
        ResourceMapPutter.putResourceString(context, R.string.junk_fishingjoy3, ll_junk_pkgs12, "org.cocos2d.*");

        // Some keys point under Android/data while most name folders at the top of the path. The
        // method treats both kinds alike, as opaque strings.
        ArrayMap<String, String> ll_junk_pkgs13 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.cocospay", ll_junk_pkgs12);
        ResourceMapPutter.putResourceString(context, R.string.junk_ubisoft_entertainment, ll_junk_pkgs13, "com.ubisoft.*");

        ArrayMap<String, String> ll_junk_pkgs14 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/ubisoft", ll_junk_pkgs13);
        ResourceMapPutter.putResourceString(context, R.string.junk_cyou, ll_junk_pkgs14, "com.KodGames.QinMoon.*");

        ArrayMap<String, String> ll_junk_pkgs15 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/QinMoonMBI", ll_junk_pkgs14);
        ResourceMapPutter.putResourceString(context, R.string.junk_superdream_info_company, ll_junk_pkgs15, "com.dreambrother.*");

        ArrayMap<String, String> ll_junk_pkgs16 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.dreambrother", ll_junk_pkgs15);
        ResourceMapPutter.putResourceString(context, R.string.junk_kongregate, ll_junk_pkgs16, "com.kongregate.mobile.*");

        ArrayMap<String, String> ll_junk_pkgs17 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.kongregate", ll_junk_pkgs16);
        ResourceMapPutter.putResourceString(context, R.string.junk_pocketgems, ll_junk_pkgs17, "com.pocketgems.android.secretpassages.*");

        ArrayMap<String, String> ll_junk_pkgs18 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/pocketgems", ll_junk_pkgs17);
        ResourceMapPutter.putResourceString(context, R.string.junk_scoompa, ll_junk_pkgs18, "com.scoompa.*");

        ArrayMap<String, String> ll_junk_pkgs19 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/scoompa_backup_id", ll_junk_pkgs18);
        // This pattern was already written for an earlier, unrelated folder. Since only the newest
        // map is written to, a pattern needed under distant folders is repeated at each of them.
        ResourceMapPutter.putResourceString(context, R.string.junk_netease_game, ll_junk_pkgs19, "com.netease.*");

        ArrayMap<String, String> ll_junk_pkgs20 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/netease/mcount/logs", ll_junk_pkgs19);
        ResourceMapPutter.putResourceString(context, R.string.junk_runtastic, ll_junk_pkgs20, "com.runtastic.android.*");

        ArrayMap<String, String> ll_junk_pkgs21 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/runtastic", ll_junk_pkgs20);
        ResourceMapPutter.putResourceString(context, R.string.junk_mismarcadores, ll_junk_pkgs21, "eu.livesport.*");

        // A folder's name and its pattern's prefix need not share any text. The link between them
        // comes only from the order of these lines.
        ArrayMap<String, String> ll_junk_pkgs22 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/flashscore", ll_junk_pkgs21);
        ResourceMapPutter.putResourceString(context, R.string.junk_bf_game, ll_junk_pkgs22, "com.bf.*");

        ArrayMap<String, String> ll_junk_pkgs23 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bianfeng", ll_junk_pkgs22);
        ResourceMapPutter.putResourceString(context, R.string.junk_colopl, ll_junk_pkgs23, "jp.colopl.*");

        ArrayMap<String, String> ll_junk_pkgs24 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Colopl", ll_junk_pkgs23);
        ResourceMapPutter.putResourceString(context, R.string.junk_hi_kitties, ll_junk_pkgs24, "com.YouXin.sunny.*");

        ArrayMap<String, String> ll_junk_pkgs25 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Sunnykitty", ll_junk_pkgs24);
        // The step above used another resource id with this same pattern, so one pattern can carry
        // different resource text under different folders.
        ResourceMapPutter.putResourceString(context, R.string.junk_hi_dogs, ll_junk_pkgs25, "com.YouXin.sunny.*");

        // The map returned here receives not one pattern but a chain of four keys, written by the
        // nested calls below before this map is handed over.
        ArrayMap<String, String> ll_junk_pkgs26 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/SunnyPuppies", ll_junk_pkgs25);
        // Java evaluates the innermost call first. So the ContextResourceMap call for
        // "com.palmple.*" runs first, then each ArrayMapStringHelper from the inside out, and the outer put
        // of "com.jd.*" happens last with whatever the chain returns. Every call in the chain
        // writes into the same map, ll_junk_pkgs26.
        ll_junk_pkgs26.put("com.jd.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs26, "com.jingdong.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs26, "com.stove.gsptt.googlelive",
                ContextResourceMap.putStringAndGet(context, R.string.smilegate_megaport, ll_junk_pkgs26, "com.palmple.*", R.string.smilegate_megaport),
                context, R.string.smilegate_megaport), context, R.string.smilegate_megaport));

        // Hands over the map the chain above wrote to, so the keys from that chain go out together
        // with this one path.
        ArrayMap<String, String> ll_junk_pkgs27 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.Palmple", ll_junk_pkgs26);
        // Same inside-out shape as the chain above, two levels deep. putStringAndGet runs first
        // with the resource id given twice, its String feeds putAndGetString for the middle key,
        // and that call's String becomes the value of the outer put. The outer key ends in '*'
        // with no dot before it, unlike most patterns.
        ll_junk_pkgs27.put("com.yodo1*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs27, "com.tencent.tmgp.CTRO",
                ContextResourceMap.putStringAndGet(context, R.string.junk_zeptolab, ll_junk_pkgs27, "com.zeptolab.*", R.string.junk_zeptolab), context,
                R.string.junk_zeptolab));

        // A chain always finishes before the putNestedMap that takes its map, because the whole
        // chain is one statement on the previous lines.
        ArrayMap<String, String> ll_junk_pkgs28 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/ZeptoLab", ll_junk_pkgs27);
        // Four keys for one folder. Evaluation starts at putStringAndGet, then runs the three
        // putAndGetString calls from the innermost outward, and the outer put's key is written
        // last. If any inner call throws, the keys outside it are never written.
        ll_junk_pkgs28.put("com.kimi.ggplay.tjxmtw",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs28, "com.kimi.linetw.tjxm",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs28, "com.snailgameusa.tp",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs28, "com.tencent.tmgp.tjxm",
                ContextResourceMap.putStringAndGet(context, R.string.junk_tjxm_game, ll_junk_pkgs28, "com.snailgame.*", R.string.junk_tjxm_game), context,
                R.string.junk_tjxm_game), context, R.string.junk_tjxm_game), context, R.string.junk_tjxm_game));

        // Hands over the map from the four-key chain, and the next statement starts a one-level
        // chain on the returned map.
        ArrayMap<String, String> ll_junk_pkgs29 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/SnailGame", ll_junk_pkgs28);
        // One-level form: putStringAndGet receives the pattern and the resource id twice, and the
        // String it returns is stored as the value under an exact package name with no wildcard.
        ll_junk_pkgs29.put("com.dreamstudio.epicdefense0",
                ContextResourceMap.putStringAndGet(context, R.string.junk_cat_studio_hk_game, ll_junk_pkgs29, "com.catstudio.*",
                R.string.junk_cat_studio_hk_game));

        // A path following a chain must be handed the same map variable the chain used, or the
        // chain's keys would go out with a different folder.
        ArrayMap<String, String> ll_junk_pkgs30 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/catstudio", ll_junk_pkgs29);
        // Five levels. The resource-backed call runs first, then the helper calls for the four
        // exact package names, each receiving the String from the call inside it, and the outer
        // put writes the last key. Patterns ending in '.*' and exact names mix freely in one map,
        // since keys are plain strings.
        ll_junk_pkgs30.put("com.txtr.android",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs30, "com.aldiko.android",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs30, "com.txtr.android.lenovo",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs30, "com.android.aldiko",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs30, "com.digibooks4all.tradebit2",
                ContextResourceMap.putStringAndGet(context, R.string.junk_mantano_sas, ll_junk_pkgs30, "com.mantano.reader.*", R.string.junk_mantano_sas),
                context, R.string.junk_mantano_sas), context, R.string.junk_mantano_sas), context,
                R.string.junk_mantano_sas), context, R.string.junk_mantano_sas));

        // Paths beginning with a dot keep the dot, and no hidden-folder handling happens here.
        ArrayMap<String, String> ll_junk_pkgs31 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.adobe-digital-editions", ll_junk_pkgs30);
        // Six keys for one folder, written inside-out. The exact name used as the outermost key
        // here was also a key two steps earlier, each time in the map in hand at that step.
        ll_junk_pkgs31.put("com.dreamstudio.epicdefense0",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs31, "com.dreamstudio.magicdefender1",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs31, "com.dreamstudio.ageofwar",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs31, "com.dreamstudio.bubblebear",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs31, "com.dreamstudio.epicdefense2",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs31, "com.dreamstudio.epicdefense",
                ContextResourceMap.putStringAndGet(context, R.string.junk_cat_studio_hk_game, ll_junk_pkgs31, "com.catstudio.*", R.string.junk_mantano_sas),
                context, R.string.junk_mantano_sas), context, R.string.junk_mantano_sas), context,
                R.string.junk_mantano_sas), context, R.string.junk_mantano_sas), context, R.string.junk_mantano_sas));

        // A path naming one package's folder under Android/data is keyed in full, down to the
        // package segment.
        ArrayMap<String, String> ll_junk_pkgs32 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.catstudio.promo", ll_junk_pkgs31);
        ResourceMapPutter.putResourceString(context, R.string.junk_residual_zdworks, ll_junk_pkgs32, "com.zdworks.*");

        ArrayMap<String, String> ll_junk_pkgs33 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.zdworks", ll_junk_pkgs32);
        // Same pattern for a sibling folder. Covering a third folder with this pattern takes one
        // more put and putNestedMap pair, not an edit to this one.
        ResourceMapPutter.putResourceString(context, R.string.junk_residual_zdworks, ll_junk_pkgs33, "com.zdworks.*");

        ArrayMap<String, String> ll_junk_pkgs34 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.zdclock", ll_junk_pkgs33);
        ResourceMapPutter.putResourceString(context, R.string.junk_city_maps_togo, ll_junk_pkgs34, "com.ulmon.android.*");

        ArrayMap<String, String> ll_junk_pkgs35 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.ulmon.android", ll_junk_pkgs34);
        ResourceMapPutter.putResourceString(context, R.string.junk_camel_games, ll_junk_pkgs35, "com.camelgames.*");

        ArrayMap<String, String> ll_junk_pkgs36 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.camelgames", ll_junk_pkgs35);
        ResourceMapPutter.putResourceString(context, R.string.junk_mafengwo_mobile, ll_junk_pkgs36, "com.mfw.*");

        ArrayMap<String, String> ll_junk_pkgs37 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/mfw/traveldiary", ll_junk_pkgs36);
        ResourceMapPutter.putResourceString(context, R.string.junk_mafengwo_mobile, ll_junk_pkgs37, "com.mfw.*");

        ArrayMap<String, String> ll_junk_pkgs38 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/mfo", ll_junk_pkgs37);
        // Third folder in a row with the same pattern and resource id, and each step writes its
        // own copy.
        ResourceMapPutter.putResourceString(context, R.string.junk_mafengwo_mobile, ll_junk_pkgs38, "com.mfw.*");

        ArrayMap<String, String> ll_junk_pkgs39 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.mfw", ll_junk_pkgs38);
        ResourceMapPutter.putResourceString(context, R.string.junk_telltale_games, ll_junk_pkgs39, "com.telltalegames.*");

        ArrayMap<String, String> ll_junk_pkgs40 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Telltale", ll_junk_pkgs39);
        ResourceMapPutter.putResourceString(context, R.string.junk_fishing_joy, ll_junk_pkgs40, "com.pokercity.bydrqp.*");

        ArrayMap<String, String> ll_junk_pkgs41 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/pokercity_bydrqp", ll_junk_pkgs40);
        ResourceMapPutter.putResourceString(context, R.string.junk_fishing_joy_2, ll_junk_pkgs41, "org.cocos2dx.FishingJoy2.*");

        ArrayMap<String, String> ll_junk_pkgs42 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/fishingJoy2Backup", ll_junk_pkgs41);
        ResourceMapPutter.putResourceString(context, R.string.junk_boyaa_game, ll_junk_pkgs42, "com.boyaa.*");

        ArrayMap<String, String> ll_junk_pkgs43 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.boyaa_private", ll_junk_pkgs42);
        ResourceMapPutter.putResourceString(context, R.string.junk_qq_game, ll_junk_pkgs43, "com.qqgame.*");

        ArrayMap<String, String> ll_junk_pkgs44 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/happyGame", ll_junk_pkgs43);
        ResourceMapPutter.putResourceString(context, R.string.junk_nuan_new, ll_junk_pkgs44, "com.pape.nuannew.*");

        ArrayMap<String, String> ll_junk_pkgs45 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/NuanNuanNew", ll_junk_pkgs44);
        ResourceMapPutter.putResourceString(context, R.string.junk_dou_guo, ll_junk_pkgs45, "com.douguo.*");

        ArrayMap<String, String> ll_junk_pkgs46 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/douguo", ll_junk_pkgs45);
        // The outer key and the pattern inside putStringAndGet have unrelated prefixes, so one
        // folder can be linked to several separate package families.
        ll_junk_pkgs46.put("com.heitao.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_moqikaka, ll_junk_pkgs46, "com.moqikaka.*", R.string.junk_moqikaka));

        ArrayMap<String, String> ll_junk_pkgs47 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.moqikaka", ll_junk_pkgs46);
        ll_junk_pkgs47.put("com.tencent.tmgp.mof",
                ContextResourceMap.putStringAndGet(context, R.string.mof_game, ll_junk_pkgs47, "com.vxinyou.mof.*", R.string.mof_game));

        ArrayMap<String, String> ll_junk_pkgs48 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.vxinyou.mof", ll_junk_pkgs47);
        ResourceMapPutter.putResourceString(context, R.string.junk_qihoo_software, ll_junk_pkgs48, "com.qihoo.*");

        ArrayMap<String, String> ll_junk_pkgs49 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/360/sdk", ll_junk_pkgs48);
        // Trace: putStringAndGet runs first with its pattern and resource id, then the outer put
        // stores the String it returned under a second pattern with a different prefix. Both keys
        // end in '.*'.
        ll_junk_pkgs49.put("com.androidemu.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_fc_nes_game, ll_junk_pkgs49, "lsh.*", R.string.junk_fc_nes_game));

        ArrayMap<String, String> ll_junk_pkgs50 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/lsh", ll_junk_pkgs49);
        // The outer key from the step above is written again, now by putResourceString with the
        // same resource id, for a sibling folder whose name extends the previous one. The two
        // paths stay separate keys because ArrayMap compares keys by equals.
        ResourceMapPutter.putResourceString(context, R.string.junk_fc_nes_game, ll_junk_pkgs50, "com.androidemu.*");

        ArrayMap<String, String> ll_junk_pkgs51 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/lshpsrom", ll_junk_pkgs50);
        ResourceMapPutter.putResourceString(context, R.string.junk_icloud_zone_cache, ll_junk_pkgs51, "com.libiitech.*");

        ArrayMap<String, String> ll_junk_pkgs52 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/icloudzone", ll_junk_pkgs51);
        ResourceMapPutter.putResourceString(context, R.string.junk_locojoy_game, ll_junk_pkgs52, "com.locojoy.*");

        ArrayMap<String, String> ll_junk_pkgs53 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/JoyUCResource", ll_junk_pkgs52);
        // The outer key here has no wildcard at all, and the inner pattern ends in '*' without a
        // dot, so exact names and loose prefixes can share a map.
        ll_junk_pkgs53.put("main.opalyer",
                ContextResourceMap.putStringAndGet(context, R.string.junk_orange_game, ll_junk_pkgs53, "main.org_alone*", R.string.junk_orange_game));

        ArrayMap<String, String> ll_junk_pkgs54 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/AvgOrange", ll_junk_pkgs53);
        ResourceMapPutter.putResourceString(context, R.string.junk_king2_game, ll_junk_pkgs54, "com.king2.*");

        ArrayMap<String, String> ll_junk_pkgs55 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/KingII", ll_junk_pkgs54);
        ResourceMapPutter.putResourceString(context, R.string.junk_cutt_company, ll_junk_pkgs55, "com.cutt.*");

        ArrayMap<String, String> ll_junk_pkgs56 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/cutt", ll_junk_pkgs55);
        ResourceMapPutter.putResourceString(context, R.string.junk_onenineeight_game, ll_junk_pkgs56, "com.hytc.*");

        ArrayMap<String, String> ll_junk_pkgs57 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/lwsgdata", ll_junk_pkgs56);
        // Two-level chain: the resource call runs first, then the helper for the middle key, then
        // the outer put with the helper's String. Two of its three keys are exact package names,
        // not patterns.
        ll_junk_pkgs57.put("com.ljmobile.yjb.root.uninstall",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs57, "cn.opda.a.phonoalbumshoushou",
                ContextResourceMap.putStringAndGet(context, R.string.junk_daxin_residual, ll_junk_pkgs57, "com.dianxinos.*", R.string.junk_daxin_residual),
                context, R.string.junk_daxin_residual));

        ArrayMap<String, String> ll_junk_pkgs58 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/dianxin", ll_junk_pkgs57);
        ResourceMapPutter.putResourceString(context, R.string.junk_township_residual, ll_junk_pkgs58, "com.playrix.township.chukong.*");

        ArrayMap<String, String> ll_junk_pkgs59 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/township_chukong", ll_junk_pkgs58);
        ResourceMapPutter.putResourceString(context, R.string.junk_fifa_residual, ll_junk_pkgs59, "com.shinian.wineleven.*");

        ArrayMap<String, String> ll_junk_pkgs60 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/shinian", ll_junk_pkgs59);
        ResourceMapPutter.putResourceString(context, R.string.junk_royal_game_residual, ll_junk_pkgs60, "com.hjwl.newox.*");

        ArrayMap<String, String> ll_junk_pkgs61 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/NiuPic", ll_junk_pkgs60);
        ResourceMapPutter.putResourceString(context, R.string.junk_yiya_education_residual, ll_junk_pkgs61, "com.lop.*");

        ArrayMap<String, String> ll_junk_pkgs62 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/MOGO_AUDIANCE", ll_junk_pkgs61);
        ResourceMapPutter.putResourceString(context, R.string.junk_hot_school_game_residual, ll_junk_pkgs62, "com.hsh.rxgx.*");

        ArrayMap<String, String> ll_junk_pkgs63 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.hsh.rxgx", ll_junk_pkgs62);
        // The outer key differs from the inner pattern only in its first segment, so both prefixes
        // go with the next folder.
        ll_junk_pkgs63.put("cc.hilink.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_hilik_game_residual, ll_junk_pkgs63, "com.hilink.*",
                R.string.junk_hilik_game_residual));

        ArrayMap<String, String> ll_junk_pkgs64 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/hilink", ll_junk_pkgs63);
        ResourceMapPutter.putResourceString(context, R.string.junk_hot_school_game_residual, ll_junk_pkgs64, "com.lechao.ball.*");

        ArrayMap<String, String> ll_junk_pkgs65 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.com.lechao.ball", ll_junk_pkgs64);
        // The resource id used here also appears on the step before, each time with a different
        // pattern. An R.string id only selects resource text, so reusing it does not link the
        // patterns.
        ResourceMapPutter.putResourceString(context, R.string.junk_hot_school_game_residual, ll_junk_pkgs65, "com.yiyouworld.*");

        ArrayMap<String, String> ll_junk_pkgs66 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Youybs", ll_junk_pkgs65);
        ResourceMapPutter.putResourceString(context, R.string.junk_qixiong_game_residual, ll_junk_pkgs66, "db.sevenq.*");

        ArrayMap<String, String> ll_junk_pkgs67 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/DB7Q", ll_junk_pkgs66);
        ResourceMapPutter.putResourceString(context, R.string.junk_play_crab_game_residual, ll_junk_pkgs67, "com.playcrab.crius.*");

        ArrayMap<String, String> ll_junk_pkgs68 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.com.playcrab.crius", ll_junk_pkgs67);
        ResourceMapPutter.putResourceString(context, R.string.junk_lakoo_game_residual, ll_junk_pkgs68, "com.lakoo.mozu.*");

        ArrayMap<String, String> ll_junk_pkgs69 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/mozu", ll_junk_pkgs68);
        ResourceMapPutter.putResourceString(context, R.string.junk_joyce_game_residual, ll_junk_pkgs69, "com.joypiegame.msg*");

        ArrayMap<String, String> ll_junk_pkgs70 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/joypiegame", ll_junk_pkgs69);
        ResourceMapPutter.putResourceString(context, R.string.junk_spore_miracle_game_residual, ll_junk_pkgs70, "com.sporemiracle.dmw.*");

        ArrayMap<String, String> ll_junk_pkgs71 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.com.sporemiracle.dmw", ll_junk_pkgs70);
        ResourceMapPutter.putResourceString(context, R.string.junk_iu_game_residual, ll_junk_pkgs71, "com.iugame.g2.*");

        ArrayMap<String, String> ll_junk_pkgs72 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.iugame.g2", ll_junk_pkgs71);
        ResourceMapPutter.putResourceString(context, R.string.junk_weckj_game_residual, ll_junk_pkgs72, "com.weckj.shenhua.*");

        ArrayMap<String, String> ll_junk_pkgs73 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.weckj.myth217", ll_junk_pkgs72);
        ResourceMapPutter.putResourceString(context, R.string.junk_yandex_navigator_residual, ll_junk_pkgs73, "ru.yandex.*");

        ArrayMap<String, String> ll_junk_pkgs74 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/yandexmaps", ll_junk_pkgs73);
        // The outer key and the inner pattern share everything but a leading segment, so both
        // forms of the package name are tied to the folder handed over next.
        ll_junk_pkgs74.put("air.com.spilgames.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_spil_games_residual, ll_junk_pkgs74, "com.spilgames.*",
                R.string.junk_spil_games_residual));

        ArrayMap<String, String> ll_junk_pkgs75 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/spilgames", ll_junk_pkgs74);
        ResourceMapPutter.putResourceString(context, R.string.junk_tiny_scanner_residual, ll_junk_pkgs75, "com.appxy.*");

        ArrayMap<String, String> ll_junk_pkgs76 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/MyTinyScan", ll_junk_pkgs75);
        ResourceMapPutter.putResourceString(context, R.string.junk_touchtao_game_residual, ll_junk_pkgs76, "com.touchtao.*");

        ArrayMap<String, String> ll_junk_pkgs77 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/touchtao", ll_junk_pkgs76);
        ResourceMapPutter.putResourceString(context, R.string.junk_soul_hunters_residual, ll_junk_pkgs77, "us.kick9.*");

        ArrayMap<String, String> ll_junk_pkgs78 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.kick9.platform", ll_junk_pkgs77);
        ResourceMapPutter.putResourceString(context, R.string.junk_venus_photo_editor, ll_junk_pkgs78, "com.rcplatform.*");

        ArrayMap<String, String> ll_junk_pkgs79 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/FontStudio", ll_junk_pkgs78);
        ResourceMapPutter.putResourceString(context, R.string.junk_one_dict, ll_junk_pkgs79, "cn.skyone.*");

        ArrayMap<String, String> ll_junk_pkgs80 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/SkyOneDict", ll_junk_pkgs79);
        ResourceMapPutter.putResourceString(context, R.string.junk_g5e_games, ll_junk_pkgs80, "com.g5e.*");

        // Some path keys carry characters such as '@' in the middle of a segment. They are stored
        // as written, with no escaping.
        ArrayMap<String, String> ll_junk_pkgs81 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/lastuser@pgp.g5e.com", ll_junk_pkgs80);
        ResourceMapPutter.putResourceString(context, R.string.junk_magmic_game, ll_junk_pkgs81, "com.magmic.*");

        ArrayMap<String, String> ll_junk_pkgs82 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.magmic.magic", ll_junk_pkgs81);
        ResourceMapPutter.putResourceString(context, R.string.junk_ai_factory_games, ll_junk_pkgs82, "uk.co.aifactory.*");

        // Spaces inside a path key are part of the key. The next step uses a sibling folder with
        // the same pattern and resource id.
        ArrayMap<String, String> ll_junk_pkgs83 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/AI Factory Games", ll_junk_pkgs82);
        ResourceMapPutter.putResourceString(context, R.string.junk_ai_factory_games, ll_junk_pkgs83, "uk.co.aifactory.*");

        ArrayMap<String, String> ll_junk_pkgs84 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/AI Factory Stats", ll_junk_pkgs83);
        ResourceMapPutter.putResourceString(context, R.string.junk_tencent_game, ll_junk_pkgs84, "com.tencent.*");

        ArrayMap<String, String> ll_junk_pkgs85 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/tencent/shouyoubao", ll_junk_pkgs84);
        ResourceMapPutter.putResourceString(context, R.string.junk_peak_games, ll_junk_pkgs85, "net.peakgames.*");

        ArrayMap<String, String> ll_junk_pkgs86 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/net.peakgames.images", ll_junk_pkgs85);
        ResourceMapPutter.putResourceString(context, R.string.junk_ru_kuchaknig, ll_junk_pkgs86, "ru.kuchaknig.android.freebooks.*");

        // Three sibling folders under one parent are listed here and in the next two steps, each
        // with the same pattern. The parent folder itself is never a key, so only these exact
        // subfolders are listed.
        ArrayMap<String, String> ll_junk_pkgs87 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Litres/Love", ll_junk_pkgs86);
        ResourceMapPutter.putResourceString(context, R.string.junk_ru_kuchaknig, ll_junk_pkgs87, "ru.kuchaknig.android.freebooks.*");

        ArrayMap<String, String> ll_junk_pkgs88 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Litres/.nomedia", ll_junk_pkgs87);
        ResourceMapPutter.putResourceString(context, R.string.junk_ru_kuchaknig, ll_junk_pkgs88, "ru.kuchaknig.android.freebooks.*");

        // Last of the three sibling steps. The map passed on from here next takes a one-level
        // chain instead of a single put.
        ArrayMap<String, String> ll_junk_pkgs89 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Litres/.ajuste", ll_junk_pkgs88);
        ll_junk_pkgs89.put("com.tencent.tmgp.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_tuomi_game, ll_junk_pkgs89, "com.tuomi.*", R.string.junk_tuomi_game));

        ArrayMap<String, String> ll_junk_pkgs90 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/tuo3", ll_junk_pkgs89);
        // The wildcard follows an underscore rather than a dot, another pattern shape that is kept
        // verbatim.
        ResourceMapPutter.putResourceString(context, R.string.junk_g_gee_games, ll_junk_pkgs90, "com.ggee.vividruntime.gg_*");

        ArrayMap<String, String> ll_junk_pkgs91 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.ggee", ll_junk_pkgs90);
        ResourceMapPutter.putResourceString(context, R.string.junk_rocketmind_games, ll_junk_pkgs91, "com.rocketmind.*");

        ArrayMap<String, String> ll_junk_pkgs92 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/rocketmind", ll_junk_pkgs91);
        ResourceMapPutter.putResourceString(context, R.string.junk_liaapps, ll_junk_pkgs92, "lia.recipes.*");

        ArrayMap<String, String> ll_junk_pkgs93 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/liaRecipes", ll_junk_pkgs92);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs93, "com.intsig.*");

        // Start of a run of steps that repeat one pattern and resource id for several folders
        // under a shared parent, and then one under a different parent. Each folder needs its own
        // copy.
        ArrayMap<String, String> ll_junk_pkgs94 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bcr/noaccount@default", ll_junk_pkgs93);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs94, "com.intsig.*");

        ArrayMap<String, String> ll_junk_pkgs95 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bcr/Intsig_card_cate_thumb", ll_junk_pkgs94);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs95, "com.intsig.*");

        ArrayMap<String, String> ll_junk_pkgs96 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bcr/.tmp", ll_junk_pkgs95);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs96, "com.intsig.*");

        ArrayMap<String, String> ll_junk_pkgs97 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bcr/imgs/thumbnail", ll_junk_pkgs96);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs97, "com.intsig.*");

        ArrayMap<String, String> ll_junk_pkgs98 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bcr/hypercards", ll_junk_pkgs97);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs98, "com.intsig.*");

        ArrayMap<String, String> ll_junk_pkgs99 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bcr/note_res", ll_junk_pkgs98);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs99, "com.intsig.*");

        ArrayMap<String, String> ll_junk_pkgs100 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/bcr/templates", ll_junk_pkgs99);
        ResourceMapPutter.putResourceString(context, R.string.junk_camCard, ll_junk_pkgs100, "com.intsig.*");

        // Last folder of that run, on a different parent path from the ones before it, still with
        // the same pattern.
        ArrayMap<String, String> ll_junk_pkgs101 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Intsig/CamScanner/.log", ll_junk_pkgs100);
        ResourceMapPutter.putResourceString(context, R.string.junk_cat_Daddy_Games, ll_junk_pkgs101, "com.catdaddy.*");

        ArrayMap<String, String> ll_junk_pkgs102 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/download/cdinfo", ll_junk_pkgs101);
        ResourceMapPutter.putResourceString(context, R.string.junk_starvision_cache, ll_junk_pkgs102, "com.starvision.*");

        ArrayMap<String, String> ll_junk_pkgs103 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.starvision.bannersdk", ll_junk_pkgs102);
        ResourceMapPutter.putResourceString(context, R.string.junk_iDOTOOLS, ll_junk_pkgs103, "com.dotools.*");

        ArrayMap<String, String> ll_junk_pkgs104 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/iDOWeather", ll_junk_pkgs103);
        // The inner pattern repeats the one written for the previous folder, and the outer put
        // adds one exact package name under the same resource id.
        ll_junk_pkgs104.put("com.dotool.flashlockscreen.theme.mateosjiu",
                ContextResourceMap.putStringAndGet(context, R.string.junk_iDOTOOLS, ll_junk_pkgs104, "com.dotools.*", R.string.junk_iDOTOOLS));

        ArrayMap<String, String> ll_junk_pkgs105 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/iDoLockscreen", ll_junk_pkgs104);
        ResourceMapPutter.putResourceString(context, R.string.junk_avl, ll_junk_pkgs105, "com.antiy.*");

        ArrayMap<String, String> ll_junk_pkgs106 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/avl", ll_junk_pkgs105);
        ResourceMapPutter.putResourceString(context, R.string.aura_game_cache, ll_junk_pkgs106, "com.sygic.*");

        ArrayMap<String, String> ll_junk_pkgs107 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Sygic", ll_junk_pkgs106);
        // As in the step above, the pattern written for the previous folder is repeated through
        // putStringAndGet, with an exact package name as the outer key.
        ll_junk_pkgs107.put("com.aideronrobotics.android.aura",
                ContextResourceMap.putStringAndGet(context, R.string.aura_game_cache, ll_junk_pkgs107, "com.sygic.*", R.string.aura_game_cache));

        ArrayMap<String, String> ll_junk_pkgs108 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Aura", ll_junk_pkgs107);
        ResourceMapPutter.putResourceString(context, R.string.junk_northPark, ll_junk_pkgs108, "com.northpark.*");

        ArrayMap<String, String> ll_junk_pkgs109 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.northpark.drinkwater", ll_junk_pkgs108);
        ResourceMapPutter.putResourceString(context, R.string.junk_smartstudy_Pinkfong, ll_junk_pkgs109, "kr.co.smartstudy.*");

        ArrayMap<String, String> ll_junk_pkgs110 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/smartstudy", ll_junk_pkgs109);
        ResourceMapPutter.putResourceString(context, R.string.junk_bear_infested, ll_junk_pkgs110, "com.joym.*");

        ArrayMap<String, String> ll_junk_pkgs111 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.joym", ll_junk_pkgs110);
        ResourceMapPutter.putResourceString(context, R.string.junk_TweetCaster, ll_junk_pkgs111, "com.handmark.*");

        ArrayMap<String, String> ll_junk_pkgs112 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Handmark", ll_junk_pkgs111);
        ResourceMapPutter.putResourceString(context, R.string.junk_recruit_holdings, ll_junk_pkgs112, "jp.co.recruit.mtl.*");

        ArrayMap<String, String> ll_junk_pkgs113 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/recruitmtl", ll_junk_pkgs112);
        ResourceMapPutter.putResourceString(context, R.string.junk_mynet_haber, ll_junk_pkgs113, "com.mynet.*");

        ArrayMap<String, String> ll_junk_pkgs114 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.Mynet", ll_junk_pkgs113);
        ResourceMapPutter.putResourceString(context, R.string.junk_fishing_people, ll_junk_pkgs114, "com.lchr.*");

        ArrayMap<String, String> ll_junk_pkgs115 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.lchr", ll_junk_pkgs114);
        ResourceMapPutter.putResourceString(context, R.string.junk_gaode_map, ll_junk_pkgs115, "com.autonavi.*");

        ArrayMap<String, String> ll_junk_pkgs116 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/autonavi", ll_junk_pkgs115);
        ResourceMapPutter.putResourceString(context, R.string.junk_felink, ll_junk_pkgs116, "com.felink.*");

        ArrayMap<String, String> ll_junk_pkgs117 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/felink", ll_junk_pkgs116);
        ResourceMapPutter.putResourceString(context, R.string.junk_cat_studio_hk_game, ll_junk_pkgs117, "com.catstudio.*");

        ArrayMap<String, String> ll_junk_pkgs118 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.catstudio.passport", ll_junk_pkgs117);
        ResourceMapPutter.putResourceString(context, R.string.junk_photo_grid, ll_junk_pkgs118, "com.roidapp.*");

        ArrayMap<String, String> ll_junk_pkgs119 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/roidapp", ll_junk_pkgs118);
        ResourceMapPutter.putResourceString(context, R.string.junk_opera_browser, ll_junk_pkgs119, "com.oupeng.*");

        // This key is a single string that contains commas. Nothing in this method splits it, so
        // the outer map holds it as one key.
        ArrayMap<String, String> ll_junk_pkgs120 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.com.oupeng.browser,com.oupeng.mini.android,com.oupeng.browser.beta,com.oupeng.mini.android.beta", ll_junk_pkgs119);
        ll_junk_pkgs120.put("com.qqgame.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_qq_game_residual, ll_junk_pkgs120, "com.tencent.qqgame.*",
                R.string.junk_qq_game_residual));

        ArrayMap<String, String> ll_junk_pkgs121 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.QQGame", ll_junk_pkgs120);
        ResourceMapPutter.putResourceString(context, R.string.junk_es_file_explorer, ll_junk_pkgs121, "com.estrongs.*");

        ArrayMap<String, String> ll_junk_pkgs122 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.estrongs", ll_junk_pkgs121);
        ResourceMapPutter.putResourceString(context, R.string.junk_soft_desktop, ll_junk_pkgs122, "com.baoruan.*");

        ArrayMap<String, String> ll_junk_pkgs123 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/baoruan_download/3GNavigate", ll_junk_pkgs122);
        ResourceMapPutter.putResourceString(context, R.string.junk_soft_desktop, ll_junk_pkgs123, "com.baoruan.*");

        ArrayMap<String, String> ll_junk_pkgs124 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/baoruan_download/zhuomian", ll_junk_pkgs123);
        ResourceMapPutter.putResourceString(context, R.string.junk_record_overtime, ll_junk_pkgs124, "com.julanling.*");

        // Keys starting with a data/user path look absolute, but they are stored like every other
        // key. This method does not resolve or check any path.
        ArrayMap<String, String> ll_junk_pkgs125 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/data/user/0/com.julanling.dgq", ll_junk_pkgs124);
        ResourceMapPutter.putResourceString(context, R.string.junk_record_overtime, ll_junk_pkgs125, "com.julanling.*");

        ArrayMap<String, String> ll_junk_pkgs126 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/data/user/0/com.julanling.app", ll_junk_pkgs125);
        ResourceMapPutter.putResourceString(context, R.string.junk_record_overtime, ll_junk_pkgs126, "com.julanling.*");

        ArrayMap<String, String> ll_junk_pkgs127 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.julanling.dgq/image", ll_junk_pkgs126);
        ResourceMapPutter.putResourceString(context, R.string.junk_record_overtime, ll_junk_pkgs127, "com.julanling.*");

        ArrayMap<String, String> ll_junk_pkgs128 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.julanling.app/image", ll_junk_pkgs127);
        // One-level chain on a single line. putStringAndGet still runs before the outer put.
        ll_junk_pkgs128.put("com.linekong.*", ContextResourceMap.putStringAndGet(context, R.string.junk_heroIron, ll_junk_pkgs128, "com.lk.*", R.string.junk_heroIron));

        ArrayMap<String, String> ll_junk_pkgs129 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/lk", ll_junk_pkgs128);
        ResourceMapPutter.putResourceString(context, R.string.junk_mapbarMap, ll_junk_pkgs129, "com.mapbar.*");

        ArrayMap<String, String> ll_junk_pkgs130 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/mapbarcom", ll_junk_pkgs129);
        ResourceMapPutter.putResourceString(context, R.string.junk_degoo_game_residual, ll_junk_pkgs130, "com.degoo.android.*");

        ArrayMap<String, String> ll_junk_pkgs131 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/DegooGame", ll_junk_pkgs130);
        ResourceMapPutter.putResourceString(context, R.string.junk_mapbarMap, ll_junk_pkgs131, "com.mapbar.*");

        ArrayMap<String, String> ll_junk_pkgs132 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/mapbarnavi", ll_junk_pkgs131);
        ResourceMapPutter.putResourceString(context, R.string.junk_mapbarMap, ll_junk_pkgs132, "com.mapbar.*");

        ArrayMap<String, String> ll_junk_pkgs133 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/mapbarmapdata", ll_junk_pkgs132);
        ResourceMapPutter.putResourceString(context, R.string.junk_trendmicro, ll_junk_pkgs133, "com.trendmicro.*");

        ArrayMap<String, String> ll_junk_pkgs134 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.tmms_files", ll_junk_pkgs133);
        ResourceMapPutter.putResourceString(context, R.string.junk_cleanmaster, ll_junk_pkgs134, "com.cleanmaster.*");

        ArrayMap<String, String> ll_junk_pkgs135 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.cmcm.applock/files", ll_junk_pkgs134);
        ResourceMapPutter.putResourceString(context, R.string.junk_neutroncode, ll_junk_pkgs135, "com.neutroncode.*");

        ArrayMap<String, String> ll_junk_pkgs136 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.neutroncode.mp", ll_junk_pkgs135);
        // The outer exact name and the inner pattern share no prefix, so only the order of these
        // lines puts both with the next folder.
        ll_junk_pkgs136.put("com.apalon.weatherradar.free",
                ContextResourceMap.putStringAndGet(context, R.string.junk_ssSDK, ll_junk_pkgs136, "com.ss.*", R.string.junk_ssSDK));

        ArrayMap<String, String> ll_junk_pkgs137 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.snssdk.api", ll_junk_pkgs136);
        ResourceMapPutter.putResourceString(context, R.string.junk_GameStar, ll_junk_pkgs137, "com.gamestar.*");

        ArrayMap<String, String> ll_junk_pkgs138 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/PerfectPiano", ll_junk_pkgs137);
        ll_junk_pkgs138.put("com.nuclear.qmwow.platform.huawei ",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs138, "com.game.sanguojindutiao.platform.mi",
                ContextResourceMap.putStringAndGet(context, R.string.junk_Youai, ll_junk_pkgs138, "com.youai.*", R.string.junk_Youai), context,
                R.string.junk_Youai));

        ArrayMap<String, String> ll_junk_pkgs139 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/youai", ll_junk_pkgs138);
        ll_junk_pkgs139.put("com.emoji.keyboard.touchpal",
                ContextResourceMap.putStringAndGet(context, R.string.junk_Cootek, ll_junk_pkgs139, "com.cootek.*", R.string.junk_Cootek));

        ArrayMap<String, String> ll_junk_pkgs140 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/ndownloads", ll_junk_pkgs139);
        ResourceMapPutter.putResourceString(context, R.string.junk_sohunews, ll_junk_pkgs140, "com.sohu.*");

        ArrayMap<String, String> ll_junk_pkgs141 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.SHDevice", ll_junk_pkgs140);
        ResourceMapPutter.putResourceString(context, R.string.junk_Cootek, ll_junk_pkgs141, "com.hsgame.*");

        ArrayMap<String, String> ll_junk_pkgs142 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/hsgame", ll_junk_pkgs141);
        // The wildcard follows the letters directly, with no dot, so this key differs from a '.*'
        // form of the same prefix. The folder after the next one reuses it verbatim.
        ResourceMapPutter.putResourceString(context, R.string.junk_zhuoyigame, ll_junk_pkgs142, "com.zhuoyi*");

        ArrayMap<String, String> ll_junk_pkgs143 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.zhuoyi", ll_junk_pkgs142);
        ResourceMapPutter.putResourceString(context, R.string.junk_zhuoyigame, ll_junk_pkgs143, "com.zhuoyi*");

        ArrayMap<String, String> ll_junk_pkgs144 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.zhuoyigame", ll_junk_pkgs143);
        ResourceMapPutter.putResourceString(context, R.string.junk_crossField, ll_junk_pkgs144, "com.crossfield.*");

        ArrayMap<String, String> ll_junk_pkgs145 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/CrossField", ll_junk_pkgs144);
        ResourceMapPutter.putResourceString(context, R.string.junk_xung_Le, ll_junk_pkgs145, "com.grandsons.*");

        ArrayMap<String, String> ll_junk_pkgs146 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/dictboxdata", ll_junk_pkgs145);
        ResourceMapPutter.putResourceString(context, R.string.junk_budge_Studios, ll_junk_pkgs146, "com.budgestudios.*");

        ArrayMap<String, String> ll_junk_pkgs147 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.BudgeGameFiles", ll_junk_pkgs146);
        // Exact package name as the outer key, with its value from putStringAndGet. The same outer
        // key is written again later for a different folder, each time into the map in hand.
        ll_junk_pkgs147.put("com.tencent.tmgp.pvz2hdtxyyb",
                ContextResourceMap.putStringAndGet(context, R.string.junk_popcap, ll_junk_pkgs147, "com.popcap.*", R.string.junk_plant_vs_zombies));

        ArrayMap<String, String> ll_junk_pkgs148 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.pzir", ll_junk_pkgs147);
        ResourceMapPutter.putResourceString(context, R.string.junk_joym_game, ll_junk_pkgs148, "com.joym.*");

        ArrayMap<String, String> ll_junk_pkgs149 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.joym.bearfarm.backup", ll_junk_pkgs148);
        ResourceMapPutter.putResourceString(context, R.string.junk_xunfeishuru, ll_junk_pkgs149, "com.iflytek.*");

        ArrayMap<String, String> ll_junk_pkgs150 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/iFlyIME", ll_junk_pkgs149);
        ResourceMapPutter.putResourceString(context, R.string.junk_xunfeishuru, ll_junk_pkgs150, "com.iflytek.*");

        ArrayMap<String, String> ll_junk_pkgs151 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.iFlyIME", ll_junk_pkgs150);
        // Deepest chain here. putStringAndGet runs first, then seven putAndGetString calls from
        // the innermost key outward, each given the String from the call inside it plus the same
        // context and resource id, and the outer put adds the eighth key last. Adding a key means
        // one more helper call and one more closing argument group, or the argument lists stop
        // lining up.
        ll_junk_pkgs151.put("com.ddai.gosms.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs151, "go.sms.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs151, "com.packofthemes.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs151, "gosms.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs151, "rasta.gosms.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs151, "com.themesfordroid.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs151, "com.gosms.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs151, "com.jiubang.gosms.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_go_sms, ll_junk_pkgs151, "com.jb.*", R.string.junk_go_sms), context,
                R.string.junk_go_sms), context, R.string.junk_go_sms), context, R.string.junk_go_sms), context,
                R.string.junk_go_sms), context, R.string.junk_go_sms), context, R.string.junk_go_sms), context,
                R.string.junk_go_sms));

        // Hands over the eight-key map. A map built by a long chain is passed on the same way as a
        // single-pattern one.
        ArrayMap<String, String> ll_junk_pkgs152 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/GOSMS", ll_junk_pkgs151);
        ResourceMapPutter.putResourceString(context, R.string.junk_happyelements, ll_junk_pkgs152, "com.happyelements.*");

        ArrayMap<String, String> ll_junk_pkgs153 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/HappyElements", ll_junk_pkgs152);
        ResourceMapPutter.putResourceString(context, R.string.junk_eastmoney, ll_junk_pkgs153, "com.eastmoney.android.*");

        ArrayMap<String, String> ll_junk_pkgs154 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/eastmoneyjj", ll_junk_pkgs153);
        ResourceMapPutter.putResourceString(context, R.string.junk_joym_game, ll_junk_pkgs154, "com.domobile.*");

        ArrayMap<String, String> ll_junk_pkgs155 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/domobile", ll_junk_pkgs154);
        // This outer key was used for an earlier folder too. Here the inner pattern is narrower, a
        // longer prefix with '*' right after it and no dot.
        ll_junk_pkgs155.put("com.tencent.tmgp.pvz2hdtxyyb",
                ContextResourceMap.putStringAndGet(context, R.string.junk_plant_vs_zombies, ll_junk_pkgs155, "com.popcap.pvz2*",
                R.string.junk_plant_vs_zombies));

        ArrayMap<String, String> ll_junk_pkgs156 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/.zp2ir", ll_junk_pkgs155);
        ResourceMapPutter.putResourceString(context, R.string.junk_linekong_game, ll_junk_pkgs156, "com.linekong.*");

        ArrayMap<String, String> ll_junk_pkgs157 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/linekong", ll_junk_pkgs156);
        ResourceMapPutter.putResourceString(context, R.string.junk_mobage_game, ll_junk_pkgs157, "cn.mobage.*");

        ArrayMap<String, String> ll_junk_pkgs158 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.mobage-cn", ll_junk_pkgs157);
        ResourceMapPutter.putResourceString(context, R.string.junk_onemore_game, ll_junk_pkgs158, "com.onemore.*");

        ArrayMap<String, String> ll_junk_pkgs159 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/om", ll_junk_pkgs158);
        ll_junk_pkgs159.put("com.tencent.tmgp.zhqq",
                ContextResourceMap.putStringAndGet(context, R.string.junk_seeker_ggame, ll_junk_pkgs159, "com.g2us.armedwarriors.*",
                R.string.junk_seeker_ggame));

        ArrayMap<String, String> ll_junk_pkgs160 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/seeker", ll_junk_pkgs159);
        // The outer key here equals a pattern written for a different folder much earlier. Inside
        // this chain it goes with the folder on the next line instead.
        ll_junk_pkgs160.put("com.degoo.android.*",
                ArrayMapStringHelper.putAndGetString(ll_junk_pkgs160, "com.tp.android.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_game6677, ll_junk_pkgs160, "com.g6677.android.*", R.string.junk_game6677), context,
                R.string.junk_game6677));

        ArrayMap<String, String> ll_junk_pkgs161 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.6677g", ll_junk_pkgs160);
        ResourceMapPutter.putResourceString(context, R.string.junk_Droid_Studio_Game, ll_junk_pkgs161, "com.droidstudio.*");

        ArrayMap<String, String> ll_junk_pkgs162 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.droidstudio", ll_junk_pkgs161);
        ResourceMapPutter.putResourceString(context, R.string.junk_Droidhen_Game, ll_junk_pkgs162, "com.droidhen.*");

        ArrayMap<String, String> ll_junk_pkgs163 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/droidhen", ll_junk_pkgs162);
        ResourceMapPutter.putResourceString(context, R.string.junk_Vital_Games, ll_junk_pkgs163, "com.vg.*");

        ArrayMap<String, String> ll_junk_pkgs164 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.leversystems.appitup", ll_junk_pkgs163);
        ResourceMapPutter.putResourceString(context, R.string.junk_Cat_Studio, ll_junk_pkgs164, "com.catstudio.*");

        // Another key that begins like a storage mount path, and it too is stored verbatim.
        ArrayMap<String, String> ll_junk_pkgs165 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/sdcard/catsudio", ll_junk_pkgs164);
        ResourceMapPutter.putResourceString(context, R.string.junk_factory_widgets, ll_junk_pkgs165, "factory.widgets.*");

        ArrayMap<String, String> ll_junk_pkgs166 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/factory.widgets.skins", ll_junk_pkgs165);
        ResourceMapPutter.putResourceString(context, R.string.junk_clauncher_theme, ll_junk_pkgs166, "com.cyou.cma.clauncher.theme.*");

        ArrayMap<String, String> ll_junk_pkgs167 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/clauncher.cyou.inc", ll_junk_pkgs166);
        ResourceMapPutter.putResourceString(context, R.string.junk_com_pinger_textfree, ll_junk_pkgs167, "com.pinger.*");

        ArrayMap<String, String> ll_junk_pkgs168 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/data/pinger", ll_junk_pkgs167);
        // The outer key is the inner pattern plus '.*', so both the bare package name and its
        // wildcard form go with the next folder.
        ll_junk_pkgs168.put("com.kobobooks.android.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_kobobooks, ll_junk_pkgs168, "com.kobobooks.android", R.string.junk_kobobooks));

        ArrayMap<String, String> ll_junk_pkgs169 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.kobobooks.android/files/images", ll_junk_pkgs168);
        // Same statement as the step above, now for the next folder. The map handed over before is
        // not written again, so the pair must be repeated.
        ll_junk_pkgs169.put("com.kobobooks.android.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_kobobooks, ll_junk_pkgs169, "com.kobobooks.android", R.string.junk_kobobooks));

        ArrayMap<String, String> ll_junk_pkgs170 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.kobobooks.android/files/log", ll_junk_pkgs169);
        ResourceMapPutter.putResourceString(context, R.string.junk_cubicsparrow, ll_junk_pkgs170, "com.cubicsparrow.*");

        ArrayMap<String, String> ll_junk_pkgs171 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/cubicsparrow", ll_junk_pkgs170);
        ResourceMapPutter.putResourceString(context, R.string.junk_Kate, ll_junk_pkgs171, "com.perm.kate.*");

        ArrayMap<String, String> ll_junk_pkgs172 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.Kate", ll_junk_pkgs171);
        ResourceMapPutter.putResourceString(context, R.string.junk_Pokercity, ll_junk_pkgs172, "com.pokercity.*");

        ArrayMap<String, String> ll_junk_pkgs173 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/pokercity", ll_junk_pkgs172);
        ResourceMapPutter.putResourceString(context, R.string.junk_PlayFlock_game, ll_junk_pkgs173, "com.playflock.*");

        ArrayMap<String, String> ll_junk_pkgs174 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/playflock", ll_junk_pkgs173);
        ResourceMapPutter.putResourceString(context, R.string.junk_Video_Show, ll_junk_pkgs174, "com.xvideostudio.*");

        ArrayMap<String, String> ll_junk_pkgs175 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/1Videoshow", ll_junk_pkgs174);
        ResourceMapPutter.putResourceString(context, R.string.junk_Video_Show, ll_junk_pkgs175, "com.xvideostudio.*");

        ArrayMap<String, String> ll_junk_pkgs176 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.1Videoshow", ll_junk_pkgs175);
        ResourceMapPutter.putResourceString(context, R.string.junk_UC_game, ll_junk_pkgs176, "com.uc108.*");

        ArrayMap<String, String> ll_junk_pkgs177 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/UC108", ll_junk_pkgs176);
        ResourceMapPutter.putResourceString(context, R.string.junk_GOMO_Go, ll_junk_pkgs177, "com.jiubang.*");

        ArrayMap<String, String> ll_junk_pkgs178 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.jiubang.GoLocker", ll_junk_pkgs177);
        ResourceMapPutter.putResourceString(context, R.string.junk_BigFans_Studio, ll_junk_pkgs178, "com.bigfans.*");

        ArrayMap<String, String> ll_junk_pkgs179 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/BigFansStudio", ll_junk_pkgs178);
        ResourceMapPutter.putResourceString(context, R.string.junk_Handcent, ll_junk_pkgs179, "com.handcent.*");

        ArrayMap<String, String> ll_junk_pkgs180 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/handcent", ll_junk_pkgs179);
        // This pattern was used for two folders a few steps back with a different resource id.
        // Here it carries yet another id for a third folder.
        ResourceMapPutter.putResourceString(context, R.string.junk_Video_Show_thumbnails, ll_junk_pkgs180, "com.xvideostudio.*");

        ArrayMap<String, String> ll_junk_pkgs181 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/xvideo/imgcache", ll_junk_pkgs180);
        ResourceMapPutter.putResourceString(context, R.string.junk_go_Keyboard_Dev_Team, ll_junk_pkgs181, "com.jb.*");

        ArrayMap<String, String> ll_junk_pkgs182 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/gokeyboard", ll_junk_pkgs181);
        ResourceMapPutter.putResourceString(context, R.string.junk_residual_360, ll_junk_pkgs182, "com.qihoo360.*");

        ArrayMap<String, String> ll_junk_pkgs183 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.qihoo360.mobilesafe", ll_junk_pkgs182);
        ResourceMapPutter.putResourceString(context, R.string.junk_residual_360, ll_junk_pkgs183, "com.qihoo360.*");

        ArrayMap<String, String> ll_junk_pkgs184 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.dir_com.qihoo.secstore", ll_junk_pkgs183);
        ResourceMapPutter.putResourceString(context, R.string.junk_residual_360, ll_junk_pkgs184, "com.qihoo360.*");

        ArrayMap<String, String> ll_junk_pkgs185 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/360freewifi", ll_junk_pkgs184);
        ResourceMapPutter.putResourceString(context, R.string.junk_residual_360, ll_junk_pkgs185, "com.qihoo360.*");

        ArrayMap<String, String> ll_junk_pkgs186 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.360explorer", ll_junk_pkgs185);
        // Fifth folder in a row with the same pattern and id. A sixth would need another pair of
        // lines after this one.
        ResourceMapPutter.putResourceString(context, R.string.junk_residual_360, ll_junk_pkgs186, "com.qihoo360.*");

        ArrayMap<String, String> ll_junk_pkgs187 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/360contacts", ll_junk_pkgs186);
        ResourceMapPutter.putResourceString(context, R.string.junk_sdg_game, ll_junk_pkgs187, "com.sdg.*");

        // A key ending in a file extension, so entries are not limited to folders.
        ArrayMap<String, String> ll_junk_pkgs188 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/SDGDdataSubmit.dat", ll_junk_pkgs187);
        ResourceMapPutter.putResourceString(context, R.string.junk_sdg_game, ll_junk_pkgs188, "com.sdg.*");

        ArrayMap<String, String> ll_junk_pkgs189 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.sdg.sdgpushnotificationservice", ll_junk_pkgs188);
        ll_junk_pkgs189.put("com.felink.android.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_launcher_91, ll_junk_pkgs189, "com.nd.android.*", R.string.junk_launcher_91));

        ArrayMap<String, String> ll_junk_pkgs190 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/PandaHome2", ll_junk_pkgs189);
        ResourceMapPutter.putResourceString(context, R.string.junk_ezweather_widget, ll_junk_pkgs190, "mobi.infolife.ezweather.widget.*");

        ArrayMap<String, String> ll_junk_pkgs191 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/amber widgets", ll_junk_pkgs190);
        ResourceMapPutter.putResourceString(context, R.string.junk_tap4fun_games, ll_junk_pkgs191, "com.tap4fun.*");

        ArrayMap<String, String> ll_junk_pkgs192 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/tap4fun", ll_junk_pkgs191);
        ResourceMapPutter.putResourceString(context, R.string.junk_mobage_game, ll_junk_pkgs192, "com.mobage.*");

        ArrayMap<String, String> ll_junk_pkgs193 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.ngmoco", ll_junk_pkgs192);
        ResourceMapPutter.putResourceString(context, R.string.junk_es_file_explorer, ll_junk_pkgs193, "com.estrongs.android.pop.*");

        ArrayMap<String, String> ll_junk_pkgs194 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.estrongs.android.pop", ll_junk_pkgs193);
        ll_junk_pkgs194.put("com.tp.android.*",
                ContextResourceMap.putStringAndGet(context, R.string.sixseven_game_cache, ll_junk_pkgs194, "com.g6677.android.*",
                R.string.sixseven_game_cache));

        ArrayMap<String, String> ll_junk_pkgs195 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/6677Game", ll_junk_pkgs194);
        ResourceMapPutter.putResourceString(context, R.string.sinyee_residual, ll_junk_pkgs195, "com.sinyee.*");

        ArrayMap<String, String> ll_junk_pkgs196 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/com.sinyee.babybus", ll_junk_pkgs195);
        ResourceMapPutter.putResourceString(context, R.string.junk_gameloft_game_cache, ll_junk_pkgs196, "com.gameloft.*");

        ArrayMap<String, String> ll_junk_pkgs197 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/gameloft/games", ll_junk_pkgs196);
        ResourceMapPutter.putResourceString(context, R.string.junk_glu_gwallet_residual, ll_junk_pkgs197, "com.glu.*");

        // This path string is named again two steps later, with the map built from this one.
        ArrayMap<String, String> ll_junk_pkgs198 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.glu.android.gwallet", ll_junk_pkgs197);
        // The same folder is named again below, so its map keeps this pattern beside the next one.
        ll_junk_pkgs198.putAll(ll_junk_pkgs197);
        // Written after the copy, so the map handed over at the next step holds both the copied
        // entries and this pattern.
        ResourceMapPutter.putResourceString(context, R.string.junk_tuyoo_game_residual, ll_junk_pkgs198, "com.tuyoo.*");

        // The path string here equals the one two steps above. ArrayMap keeps a single value per
        // key, so only one map can remain under it in ll_junk_files_map.
        ArrayMap<String, String> ll_junk_pkgs199 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.glu.android.gwallet", ll_junk_pkgs198);
        ResourceMapPutter.putResourceString(context, R.string.mobisystems_residual_files, ll_junk_pkgs199, "com.mobisystems.*");

        ArrayMap<String, String> ll_junk_pkgs200 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.Mobile Systems", ll_junk_pkgs199);
        ResourceMapPutter.putResourceString(context, R.string.yodawnla_game_cache, ll_junk_pkgs200, "com.yodawnla.*");

        ArrayMap<String, String> ll_junk_pkgs201 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.yodawnla", ll_junk_pkgs200);
        ResourceMapPutter.putResourceString(context, R.string.boyaa_game, ll_junk_pkgs201, "com.boyaa.*");

        ArrayMap<String, String> ll_junk_pkgs202 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.com.boyaa.capsasusun", ll_junk_pkgs201);
        ResourceMapPutter.putResourceString(context, R.string.junk_mapbarMap, ll_junk_pkgs202, "com.mapbar.*");

        ArrayMap<String, String> ll_junk_pkgs203 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/mapbar", ll_junk_pkgs202);
        ResourceMapPutter.putResourceString(context, R.string.junk_qianxun, ll_junk_pkgs203, "com.qianxun.*");

        ArrayMap<String, String> ll_junk_pkgs204 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/qianxun", ll_junk_pkgs203);
        // Wildcard in the middle of the pattern, followed by a fixed last segment. It is stored as
        // one string like the rest.
        ResourceMapPutter.putResourceString(context, R.string.junk_stove_platform_cache, ll_junk_pkgs204, "com.stove.*.google");

        ArrayMap<String, String> ll_junk_pkgs205 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.StovePlatform", ll_junk_pkgs204);
        ResourceMapPutter.putResourceString(context, R.string.junk_g5e_games, ll_junk_pkgs205, "com.g5e.*");

        ArrayMap<String, String> ll_junk_pkgs206 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/user.com.g5e.supermarketmaniapg.android@pgp.g5e.com", ll_junk_pkgs205);
        ResourceMapPutter.putResourceString(context, R.string.junk_g5e_games, ll_junk_pkgs206, "com.g5e.*");

        ArrayMap<String, String> ll_junk_pkgs207 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/player.com.g5e.supermarketmaniapg.android@pgp.g5e.com", ll_junk_pkgs206);
        ResourceMapPutter.putResourceString(context, R.string.junk_ojsar, ll_junk_pkgs207, "com.OJSAR.*");

        ArrayMap<String, String> ll_junk_pkgs208 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/game/com.OJSAR", ll_junk_pkgs207);
        ResourceMapPutter.putResourceString(context, R.string.junk_atlogis_map, ll_junk_pkgs208, "com.atlogis.*");

        ArrayMap<String, String> ll_junk_pkgs209 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/atlogis", ll_junk_pkgs208);
        ResourceMapPutter.putResourceString(context, R.string.junk_g5e_games, ll_junk_pkgs209, "com.g5e.*");

        ArrayMap<String, String> ll_junk_pkgs210 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/lastplayer@pgp.g5e.com", ll_junk_pkgs209);
        ResourceMapPutter.putResourceString(context, R.string.junk_weplay_game_cache, ll_junk_pkgs210, "vn.weplay.*");

        ArrayMap<String, String> ll_junk_pkgs211 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Weplay", ll_junk_pkgs210);
        ResourceMapPutter.putResourceString(context, R.string.junk_draw_a_stickman, ll_junk_pkgs211, "com.hitcents.*");

        ArrayMap<String, String> ll_junk_pkgs212 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Android/data/com.hitcents.epic2", ll_junk_pkgs211);
        ll_junk_pkgs212.put("com.rcplatform.*",
                ContextResourceMap.putStringAndGet(context, R.string.junk_history_cache, ll_junk_pkgs212, "com.androidlord.*", R.string.junk_history_cache));

        ArrayMap<String, String> ll_junk_pkgs213 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/.rcplatform", ll_junk_pkgs212);
        ResourceMapPutter.putResourceString(context, R.string.junk_smart_mobile_app, ll_junk_pkgs213, "com.sma.*");

        ArrayMap<String, String> ll_junk_pkgs214 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/highsecure_love", ll_junk_pkgs213);
        // Two wildcards in one pattern, one of them mid-string, paired with the next folder under
        // the resource id named unknown.
        ResourceMapPutter.putResourceString(context, R.string.unknown, ll_junk_pkgs214, "me.*.app.*");

        ArrayMap<String, String> ll_junk_pkgs215 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/Dingtone", ll_junk_pkgs214);
        ResourceMapPutter.putResourceString(context, R.string.blockman_game, ll_junk_pkgs215, "com.sandboxol.*");

        ArrayMap<String, String> ll_junk_pkgs216 = ArrayMapUtils.putNestedMap(ll_junk_files_map, "/sandboxol/blockman", ll_junk_pkgs215);
        // Last pattern. Its map is not passed to putNestedMap but stored directly on the next
        // line.
        ResourceMapPutter.putResourceString(context, R.string.mineworld_game, ll_junk_pkgs216, "com.mineworld.*");

        // The only put straight into ll_junk_files_map. No map follows this one, so the chain ends
        // with a plain put instead of a putNestedMap call.
        ll_junk_files_map.put("/mineworld", ll_junk_pkgs216);
        // Returned as the Map interface but still the mutable ArrayMap built in this call, so
        // changes the caller makes touch only this call's result.
        return ll_junk_files_map;
    }

    /**
     * Returns files-dir/rule_db/ruleDir and creates at most the rule_db folder, never ruleDir
     * itself.
     */
    public static String getRuleDir(Context context) {
        // getFilesDir() is the app's private internal storage directory, so the path needs no
        // storage permission and belongs to the app's own data.
        StringBuilder builder = new StringBuilder().append(context.getFilesDir().getPath());
        // File.separator is "/" on Android. For a files dir F, the builder holds F/rule_db after
        // the next line.
        String separator = File.separator;
        String ruleDir = builder.append(separator).append("rule_db").toString();
        // One level deeper than the folder made below, so whatever later uses this path must
        // create or expect ruleDir itself.
        String ruleFileDir = ruleDir + separator + "ruleDir";
        // The check and mkdir run on every call, so rule_db is made again if it was deleted
        // between calls.
        File file = new File(ruleDir);
        // When the folder already exists, nothing is created and only the path is computed.
        if (!file.exists()) {
            // mkdir makes a single level. Its parent is the files dir, which getFilesDir creates
            // when it returns it.
            file.mkdir();
        }
        // Only a path string comes back, and nothing at that path is opened or created.
        return ruleFileDir;
    }
}
