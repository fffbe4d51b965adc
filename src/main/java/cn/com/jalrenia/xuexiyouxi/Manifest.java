/*
 * Holds one permission name string under this package's namespace.
 */
package cn.com.jalrenia.xuexiyouxi;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "cn.com.jalrenia.xuexiyouxi.openadsdk.permission.TT_PANGOLIN";
    }
}
