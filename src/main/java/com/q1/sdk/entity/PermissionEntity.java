/*
 * Pairs an Android permission string with the name and description shown for it. All three are
 * fixed in the constructor, and there are no setters.
 */
package com.q1.sdk.entity;

/**
 * A permission with the name and reason shown before asking for it.
 */
public class PermissionEntity {
    private String permission;
    private String permissionName;
    private String permissionDesc;

    public PermissionEntity(String permission, String permissionName, String permissionDesc) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
    }

    public String getPermission() {
        return permission;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }
}
