/*
 * xUtils table mapping for one version number; the empty constructor lets the library create rows
 * when reading, the other builds one to save.
 */
package com.solvero.appbase.util.common;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的版本行
 */
@Table(name = "db_version")
public class DbVersion {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "version")
    private long version;

    public DbVersion() {
    }

    public DbVersion(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }
}
