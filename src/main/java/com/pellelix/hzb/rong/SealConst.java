/*
 * Integer codes sent as the tag extra in RongServer intents and as RongUpdateEvent tags, which
 * tell the receiver which refresh or exit to carry out.
 */
package com.pellelix.hzb.rong;

public class SealConst {

    final static public int LOGIN_RONG=1;
    final static public int LOGIN_RONG_TO_MSGACTIVITY=2;
    final static public int UPDATE_FRIENDS=10001;
    final static public int UPDATE_REDDOT=10002;
    final static public int CLOST_ConversationWithTargetId=10005;
    final static public int UPDATE_GROUPS_LIST=10006;
    final static public int UPDATE_GROUPS_INFO_WITH_GROUPID=10007;
    final static public int EXIT_FORCE=10004;
    final static public int EXIT_NORMAL=10003;
    final static public int EXIT_RONG=10008;

}
