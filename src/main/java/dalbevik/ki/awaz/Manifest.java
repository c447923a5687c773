/*
 * Holds the package's custom cloud-to-device messaging permission name as a constant.
 */
package dalbevik.ki.awaz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="dalbevik.ki.awaz.permission.C2D_MESSAGE";
    }
}
