package com.game.usdk.plugin.ad.tobid;

public final class R {

    public static final class xml extends com.galrotor.yxmys.yxmys_ztzy.R.xml {}

    public static final class styleable extends com.galrotor.yxmys.yxmys_ztzy.R.styleable {}

    public static final class style extends com.galrotor.yxmys.yxmys_ztzy.R.style {}

    public static final class string extends com.galrotor.yxmys.yxmys_ztzy.R.string {}

    public static final class raw extends com.galrotor.yxmys.yxmys_ztzy.R.raw {}

    public static final class mipmap extends com.galrotor.yxmys.yxmys_ztzy.R.mipmap {}

    public static final class layout extends com.galrotor.yxmys.yxmys_ztzy.R.layout {}

    public static final class integer extends com.galrotor.yxmys.yxmys_ztzy.R.integer {}

    public static final class id extends com.galrotor.yxmys.yxmys_ztzy.R.id {}

    public static final class drawable extends com.galrotor.yxmys.yxmys_ztzy.R.drawable {}

    public static final class dimen extends com.galrotor.yxmys.yxmys_ztzy.R.dimen {}

    public static final class color extends com.galrotor.yxmys.yxmys_ztzy.R.color {}

    public static final class bool extends com.galrotor.yxmys.yxmys_ztzy.R.bool {}

    public static final class attr extends com.galrotor.yxmys.yxmys_ztzy.R.attr {}

    public static final class array extends com.galrotor.yxmys.yxmys_ztzy.R.array {}

    public static final class anim extends com.galrotor.yxmys.yxmys_ztzy.R.anim {}
}
