/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package jp.telrevio.sanchohmanga;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.telrevio.sanchohmanga.permission.C2D_MESSAGE";
    }
}
