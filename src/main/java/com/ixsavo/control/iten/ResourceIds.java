package com.ixsavo.control.iten;

/**
 * Plain int constants, arranged as letter groups. Each base entry has an Alt. The Low entries A to
 * K also have a Second. Within each group, values rise in letter order. All values are distinct
 * across the class. Because they are static final ints, other classes copy the values in when they
 * compile, so a change here only takes effect in classes that are compiled again.
 */
public final class ResourceIds {
    public static final int resIdA = 2131231115;
    public static final int resIdAAlt = 2131231503;
    public static final int resIdB = 2131231116;
    public static final int resIdBAlt = 2131231504;
    public static final int resIdC = 2131231119;
    public static final int resIdCAlt = 2131231505;
    public static final int resIdD = 2131231126;
    public static final int resIdDAlt = 2131231506;
    public static final int resIdE = 2131231127;
    public static final int resIdEAlt = 2131231525;
    public static final int resIdF = 2131231128;
    public static final int resIdFAlt = 2131231526;
    public static final int resIdG = 2131231131;
    public static final int resIdGAlt = 2131231567;
    public static final int resIdH = 2131231134;
    public static final int resIdHAlt = 2131231573;
    public static final int resIdI = 2131231137;
    public static final int resIdIAlt = 2131231612;
    public static final int resIdJ = 2131231138;
    public static final int resIdJAlt = 2131231621;
    public static final int resIdK = 2131231139;
    public static final int resIdKAlt = 2131231628;
    public static final int resIdL = 2131231142;
    public static final int resIdLAlt = 2131231672;
    /**
     * The Low group has A to Z, but Second exists only for A to K, so nothing should expect a
     * Second for L onward.
     */
    public static final int resIdLowA = 2131230822;
    public static final int resIdLowAAlt = 2131231388;
    public static final int resIdLowASecond = 2131231733;
    public static final int resIdLowB = 2131230823;
    public static final int resIdLowBAlt = 2131231390;
    public static final int resIdLowBSecond = 2131231734;
    public static final int resIdLowC = 2131230889;
    public static final int resIdLowCAlt = 2131231435;
    public static final int resIdLowCSecond = 2131231735;
    public static final int resIdLowD = 2131230891;
    public static final int resIdLowDAlt = 2131231436;
    public static final int resIdLowDSecond = 2131231736;
    public static final int resIdLowE = 2131230892;
    public static final int resIdLowEAlt = 2131231440;
    public static final int resIdLowESecond = 2131231768;
    public static final int resIdLowF = 2131230917;
    public static final int resIdLowFAlt = 2131231441;
    public static final int resIdLowFSecond = 2131231771;
    public static final int resIdLowG = 2131230922;
    public static final int resIdLowGAlt = 2131231442;
    public static final int resIdLowGSecond = 2131231773;
    public static final int resIdLowH = 2131230969;
    public static final int resIdLowHAlt = 2131231452;
    public static final int resIdLowHSecond = 2131231774;
    public static final int resIdLowI = 2131230982;
    public static final int resIdLowIAlt = 2131231453;
    public static final int resIdLowISecond = 2131231775;
    public static final int resIdLowJ = 2131230987;
    public static final int resIdLowJAlt = 2131231455;
    public static final int resIdLowJSecond = 2131231776;
    public static final int resIdLowK = 2131231012;
    public static final int resIdLowKAlt = 2131231456;
    public static final int resIdLowKSecond = 2131231780;
    public static final int resIdLowL = 2131231051;
    public static final int resIdLowLAlt = 2131231461;
    public static final int resIdLowM = 2131231052;
    public static final int resIdLowMAlt = 2131231462;
    public static final int resIdLowN = 2131231055;
    public static final int resIdLowNAlt = 2131231464;
    public static final int resIdLowO = 2131231056;
    public static final int resIdLowOAlt = 2131231465;
    public static final int resIdLowP = 2131231057;
    public static final int resIdLowPAlt = 2131231466;
    public static final int resIdLowQ = 2131231058;
    public static final int resIdLowQAlt = 2131231467;
    public static final int resIdLowR = 2131231059;
    public static final int resIdLowRAlt = 2131231469;
    public static final int resIdLowS = 2131231060;
    public static final int resIdLowSAlt = 2131231480;
    public static final int resIdLowT = 2131231063;
    public static final int resIdLowTAlt = 2131231483;
    public static final int resIdLowU = 2131231064;
    public static final int resIdLowUAlt = 2131231489;
    public static final int resIdLowV = 2131231065;
    public static final int resIdLowVAlt = 2131231490;
    public static final int resIdLowW = 2131231101;
    public static final int resIdLowWAlt = 2131231491;
    public static final int resIdLowX = 2131231105;
    public static final int resIdLowXAlt = 2131231492;
    public static final int resIdLowY = 2131231113;
    public static final int resIdLowYAlt = 2131231493;
    public static final int resIdLowZ = 2131231114;
    public static final int resIdLowZAlt = 2131231497;
    public static final int resIdM = 2131231169;
    public static final int resIdMAlt = 2131231679;
    public static final int resIdN = 2131231181;
    public static final int resIdNAlt = 2131231686;
    public static final int resIdO = 2131231182;
    public static final int resIdOAlt = 2131231689;
    public static final int resIdP = 2131231183;
    public static final int resIdPAlt = 2131231694;
    public static final int resIdQ = 2131231186;
    public static final int resIdQAlt = 2131231696;
    public static final int resIdR = 2131231358;
    public static final int resIdRAlt = 2131231720;
    public static final int resIdS = 2131231364;
    public static final int resIdSAlt = 2131231722;
    public static final int resIdT = 2131231365;
    public static final int resIdTAlt = 2131231723;
    public static final int resIdU = 2131231367;
    public static final int resIdUAlt = 2131231724;
    public static final int resIdV = 2131231368;
    public static final int resIdVAlt = 2131231725;
    public static final int resIdW = 2131231369;
    public static final int resIdWAlt = 2131231726;
    public static final int resIdX = 2131231375;
    public static final int resIdXAlt = 2131231727;
    public static final int resIdY = 2131231381;
    public static final int resIdYAlt = 2131231728;
    public static final int resIdZ = 2131231387;
    public static final int resIdZAlt = 2131231731;
}
