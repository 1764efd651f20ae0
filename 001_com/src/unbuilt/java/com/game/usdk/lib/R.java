package com.game.usdk.lib;

public final class R {

    public static final class style extends com.galrotor.mmdys.xygp.R.style {
    }

    public static final class styleable extends com.galrotor.mmdys.xygp.R.styleable {
    }

    public static final class drawable extends com.galrotor.mmdys.xygp.R.drawable {
    }

    public static final class color extends com.galrotor.mmdys.xygp.R.color {
    }

    public static final class dimen extends com.galrotor.mmdys.xygp.R.dimen {
    }

    public static final class string extends com.galrotor.mmdys.xygp.R.string {
    }

    public static final class anim extends com.galrotor.mmdys.xygp.R.anim {
    }

    public static final class id extends com.galrotor.mmdys.xygp.R.id {
    }

    public static final class integer extends com.galrotor.mmdys.xygp.R.integer {
    }

    public static final class layout extends com.galrotor.mmdys.xygp.R.layout {
    }

    public static final class raw extends com.galrotor.mmdys.xygp.R.raw {
    }

    public static final class attr extends com.galrotor.mmdys.xygp.R.attr {
    }

    public static final class mipmap extends com.galrotor.mmdys.xygp.R.mipmap {
    }

    public static final class xml extends com.galrotor.mmdys.xygp.R.xml {
    }

}
