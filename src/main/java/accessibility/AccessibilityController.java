package accessibility;

import android.accessibilityservice.AccessibilityService;

/**
 * Holds the running accessibility service (SKService) once it connects.
 */
public class AccessibilityController {
    public static final AccessibilityController instance = new AccessibilityController();
    public AccessibilityService service;

    public static AccessibilityController getInstance() {
        return instance;
    }
}
