// Stand-in for PolyScope's LockActionCreator: makes the action that asks for the password of a locked point.
package com.ur.view.action;

public class LockActionCreator {
}
