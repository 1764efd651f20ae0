/*
 * Supplies the authority string under which the SDK's FileProvider subclass is reached.
 */
package com.galrotor.component.sqfileprovider;

import com.galrotor.base.fileprovider.FileProvider;

import android.content.Context;

/**
 * SDK 共享文件（如安装包）用的 FileProvider，authority 为 包名 + ".sqfileprovider"
 */
public class SQFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        // For package com.example.game this gives com.example.game.sqfileprovider.
        return context.getPackageName() + ".sqfileprovider";
    }
}
