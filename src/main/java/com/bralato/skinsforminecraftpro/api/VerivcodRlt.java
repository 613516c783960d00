/*
 * Shape of the server's verivcod reply: the outer object holds one Handle, and Handle's public
 * fields carry the flags, counts and strings that its getters return unchanged. No field is
 * initialised here, so any field left unset stays false, 0 or null.
 */
package com.bralato.skinsforminecraftpro.api;

/**
 * The server's answer to the verivcod action: its configuration, under "handle".
 */
public class VerivcodRlt {

    /**
     * Null until something assigns it, so readers must expect a reply without a handle.
     */
    public Handle handle;

    public Handle getHandle() {
        return handle;
    }

    public static class Handle {
        /**
         * InternetCheckActTest shows what isbnd does: when it is true, the start screen stores
         * isBnd and the package, then moves to the upgrade screen.
         */
        public boolean noupdtreq, isbnd, sponsorad;
        /**
         * These are longs, and the start screen stores them as long preferences, for example
         * SprCount 46 and UpdateCatch 1 in the tests.
         */
        public long sprcnt, updatecatch;
        /**
         * proi1, prob1 and pron1 reach MyApp's fields of the same names; in the tests they hold a
         * logo URL, a caption and a package name.
         */
        public String logolnk, pkgname, newappmsg, sprtyp, promotion, maxeffect, proi1, prob1, pron1;
        public int optionscount;

        public boolean getNoupdtreq() {
            return noupdtreq;
        }

        public boolean getIsbnd() {
            return isbnd;
        }

        public boolean getSponsorad() {
            return sponsorad;
        }

        public long getSprcnt() {
            return sprcnt;
        }

        public long getUpdatecatch() {
            return updatecatch;
        }

        public String getLogolnk() {
            return logolnk;
        }

        public String getPkgname() {
            return pkgname;
        }

        public String getNewappmsg() {
            return newappmsg;
        }

        public String getSprtyp() {
            return sprtyp;
        }

        public String getPromotion() {
            return promotion;
        }

        public String getMaxeffect() {
            return maxeffect;
        }

        public String getProi1() {
            return proi1;
        }

        public String getProb1() {
            return prob1;
        }

        public String getPron1() {
            return pron1;
        }

        public int getOptionscount() {
            return optionscount;
        }
    }
}
