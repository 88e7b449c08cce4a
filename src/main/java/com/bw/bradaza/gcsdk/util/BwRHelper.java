package com.bw.bradaza.gcsdk.util;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * R 资源辅助类
 *
 **/
public final class BwRHelper {
    /**
     * 反射资源R
     *
     * @param context   上下文
     * @param classOfBwR R 类
     * @throws Exception 可能会抛出的异常
     */
    public static void init(Context context, Class classOfBwR) throws Exception {
        // Fills the static int fields of each nested class of classOfBwR with runtime resource ids
        // from the host package.
        Resources res = context.getResources();
        String pkgName = context.getPackageName();
        Class[] classes = classOfBwR.getDeclaredClasses();

        for (Class c : classes) {
            String cn = c.getSimpleName();
            // resource type is the nested class name
            Field[] fields = c.getDeclaredFields();
            for (Field f : fields) {
                String fn = f.getName();
                // resource name is the field name
                try {
                    int val = res.getIdentifier(fn, cn, pkgName);
                    // The field must be static and non-final, because setInt uses a null target;
                    // fields that fail are skipped silently. If the name is unknown, getIdentifier
                    // returns 0 and 0 is stored.
                    f.setInt(null, val);
                } catch (Exception ex) {
                }
            }
        }
    }
}
