package com.galrotor.base.fileprovider;

/**
 * 本组件自己的 FileProvider 类，可与应用或其他库的 FileProvider 同时在清单中声明
 * （路径配置 meta-data android.support.FILE_PROVIDER_PATHS）
 */
public class FileProvider extends android.support.v4.content.FileProvider {
}
