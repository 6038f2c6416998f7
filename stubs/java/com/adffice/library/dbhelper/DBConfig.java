// Replaces the database settings of the dbhelper ORM library (com.adffice.library.dbhelper), not served by any registry.
package com.adffice.library.dbhelper;

import android.content.Context;

public class DBConfig {

    final Context context;
    final String dbName;
    final int dbVersion;
    final boolean debug;

    private DBConfig(Builder b) {
        context = b.context;
        dbName = b.dbName;
        dbVersion = b.dbVersion;
        debug = b.debug;
    }

    public static class Builder {

        private final Context context;
        private String dbName;
        private int dbVersion = 1;
        private boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dbName(String name) {
            dbName = name;
            return this;
        }

        public Builder dbVersion(int version) {
            dbVersion = version;
            return this;
        }

        public Builder debug(boolean on) {
            debug = on;
            return this;
        }

        public DBConfig build() {
            return new DBConfig(this);
        }
    }
}
