package com.bridaren.callerannouncer.datamodel;

/**
 * A selected app as it is saved (JSON, through Gson) in the app list. Two entries are equal when
 * they name the same package.
 */
public class ApplicationInfo {
    private String packageName;

    public ApplicationInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another ApplicationInfo naming the same package; hashCode below uses the
        // same field, so sets and contains() agree.
        return o instanceof ApplicationInfo && packageName.equals(((ApplicationInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
