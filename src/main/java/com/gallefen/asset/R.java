package com.gallefen.asset;

public final class R {
    private R() {}
    public static final class string { private string() {} public static final int app_name=2131558440; }
    public static final class drawable { private drawable() {} public static final int app_icon=2131165278; }
    public static final class color    { private color() {} public static final int colorAccent=2131034160, colorPrimary=2131034161, colorPrimaryDark=2131034162; }
}
