/*
 * A parsed reply with getters only. obj and its pageUrl stay null when the reply leaves them out,
 * so check getObj before reading the path.
 */
package com.ixsavo.control.iten.entity;

/**
 * Reply of api/getPolicyInfo: a code and, in obj, the page path of the policy text.
 */
public class PolicyInfoModel {
    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
