/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package cms.djmusic.mixer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="cms.djmusic.mixer.permission.C2D_MESSAGE";
    }
}
