// Stand-in for PolyScope's DashBoardAction: a command of the dashboard server.
package com.ur.dashboardserver;

public interface DashBoardAction {
    boolean canHandleMessage(String input);

    String execute(String inputLine);
}
