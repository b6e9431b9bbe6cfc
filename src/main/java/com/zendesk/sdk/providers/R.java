package com.zendesk.sdk.providers;

public final class R {

    public static final class attr {
        public static int a = 2130968631;
        public static int b = 2130969179;
        public static int c = 2130969181;
        public static int d = 2130969182;
        public static int e = 2130969184;
        public static int f = 2130969185;
        public static int g = 2130969186;
        public static int h = 2130969187;
        public static int i = 2130969189;
        public static int j = 2130969190;
        public static int k = 2130969191;
        public static int l = 2130970045;
    }

    public static final class color {
        public static int a = 2131100801;
        public static int b = 2131100802;
        public static int c = 2131100813;
        public static int d = 2131100815;
    }

    public static final class dimen {
        public static int a = 2131165301;
        public static int b = 2131165302;
        public static int c = 2131165303;
        public static int d = 2131165304;
        public static int e = 2131165305;
        public static int f = 2131165306;
        public static int g = 2131165307;
        public static int h = 2131166364;
        public static int i = 2131166365;
        public static int j = 2131166366;
        public static int k = 2131166367;
        public static int l = 2131166368;
        public static int m = 2131166369;
        public static int n = 2131166370;
        public static int o = 2131166371;
        public static int p = 2131166372;
        public static int q = 2131166373;
        public static int r = 2131166374;
        public static int s = 2131166375;
        public static int t = 2131166376;
        public static int u = 2131166377;
        public static int v = 2131166378;
    }

    public static final class drawable {
        public static int a = 2131231447;
        public static int b = 2131231448;
        public static int c = 2131231449;
        public static int d = 2131231450;
        public static int e = 2131231451;
        public static int f = 2131231452;
        public static int g = 2131231453;
        public static int h = 2131231454;
        public static int i = 2131231456;
        public static int j = 2131231457;
        public static int k = 2131231458;
        public static int l = 2131231459;
    }

    public static final class id {
        public static int A = 2131363055;
        public static int B = 2131363056;
        public static int a = 2131361855;
        public static int b = 2131361857;
        public static int c = 2131361858;
        public static int d = 2131361865;
        public static int e = 2131361866;
        public static int f = 2131361946;
        public static int g = 2131361969;
        public static int h = 2131362036;
        public static int i = 2131362263;
        public static int j = 2131362347;
        public static int k = 2131362349;
        public static int l = 2131362362;
        public static int m = 2131362393;
        public static int n = 2131362410;
        public static int o = 2131362411;
        public static int p = 2131362725;
        public static int q = 2131362728;
        public static int r = 2131362729;
        public static int s = 2131362730;
        public static int t = 2131362898;
        public static int u = 2131362899;
        public static int v = 2131363014;
        public static int w = 2131363015;
        public static int x = 2131363016;
        public static int y = 2131363019;
        public static int z = 2131363021;
    }

    public static final class integer {
        public static int a = 2131427418;
    }

    public static final class layout {
        public static int a = 2131558677;
        public static int b = 2131558678;
        public static int c = 2131558685;
        public static int d = 2131558686;
        public static int e = 2131558690;
        public static int f = 2131558691;
    }

    public static final class string {
        public static int a = 2131952396;
    }

    public static final class style {
        public static int a = 2132017713;
        public static int b = 2132017714;
        public static int c = 2132017716;
        public static int d = 2132017719;
        public static int e = 2132017721;
        public static int f = 2132018131;
        public static int g = 2132018132;
    }

    public static final class styleable {
        public static int A[] = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int B = 0x00;
        public static int C = 0x01;
        public static int D = 0x02;
        public static int E = 0x03;
        public static int F = 0x04;
        public static int G = 0x05;
        public static int H = 0x06;
        public static int I = 0x07;
        public static int J = 0x08;
        public static int K = 0x09;
        public static int L = 0x0a;
        public static int M = 0x0b;
        public static int N[] = {16843173, 16844052};
        public static int O = 0x00;
        public static int P = 0x01;
        public static int a[] = {16843173, 16843551, 16844359, 2130968631, 2130969308};
        public static int b = 0x00;
        public static int c = 0x01;
        public static int d = 0x02;
        public static int e = 0x03;
        public static int f = 0x04;
        public static int g[] = {2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188};
        public static int h = 0x00;
        public static int i = 0x01;
        public static int j = 0x02;
        public static int k = 0x03;
        public static int l = 0x04;
        public static int m = 0x05;
        public static int n = 0x06;
        public static int o = 0x07;
        public static int p[] = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969179, 2130969189, 2130969190, 2130969191, 2130970045};
        public static int q = 0x00;
        public static int r = 0x01;
        public static int s = 0x02;
        public static int t = 0x03;
        public static int u = 0x04;
        public static int v = 0x05;
        public static int w = 0x06;
        public static int x = 0x07;
        public static int y = 0x08;
        public static int z = 0x09;
    }

    public static final class xml {
        public static int a = 2132148233;
    }
}
