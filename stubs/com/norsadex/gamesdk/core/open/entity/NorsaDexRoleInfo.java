// Stand-in for NorsaDex's role report.
package com.norsadex.gamesdk.core.open.entity;

public class NorsaDexRoleInfo {

    private String event;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String roleVip;
    private String combatNum;

    public NorsaDexRoleInfo setEvent(String event) {
        this.event = event;
        return this;
    }

    public NorsaDexRoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public NorsaDexRoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public NorsaDexRoleInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public NorsaDexRoleInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public NorsaDexRoleInfo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public NorsaDexRoleInfo setRoleVip(String roleVip) {
        this.roleVip = roleVip;
        return this;
    }

    public NorsaDexRoleInfo setCombatNum(String combatNum) {
        this.combatNum = combatNum;
        return this;
    }

    public String getEvent() {
        return event;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
