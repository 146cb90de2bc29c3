/*
 * Supplies Swing icons for six robot joints and a combined joints picture; each public accessor
 * passes its fixed file name to one private loader, and a static block runs the same loads once
 * when the class is initialized.
 */
package com.ur.logging.resources;

import com.ur.domain.Settings;
import com.ur.lang.resources.Key;
import com.ur.logging.internal.ImageLoader;

import javax.swing.Icon;

public class LoggingImageResource
{

	// Preload the joint icons when the class is first used
	static
	{
		// The returned icons are discarded here.
		tryGetImage("joint_4.png");
		tryGetImage("joint_5.png");
		tryGetImage("joint_2.png");
		tryGetImage("joint_6.png");
		tryGetImage("joint_3.png");
		tryGetImage("joint_1.png");
		tryGetImage("robot_joints.png");
	}
	
	//** Methods for Loading Robot Image Icons */
	private static Icon tryGetImage( String fileName ) {
		try {
			// Any NullPointerException, whether thrown by Settings.loadImagesPath() or inside
			// ImageLoader, sends the load to the fixed "/images/" path instead.
			return ImageLoader.getIconImage( Settings.loadImagesPath(), fileName );
		} catch(java.lang.NullPointerException e) {
			return ImageLoader.getIconImage( "/images/", fileName );
		}
	}
	@Key("joint_4.png")
	public static Icon joint4() {
		return tryGetImage("joint_4.png");
	}
	@Key("joint_5.png")
	public static Icon joint5() {
		return tryGetImage("joint_5.png");
	}
	@Key("joint_2.png")
	public static Icon joint2() {
		return tryGetImage("joint_2.png");
	}
	@Key("joint_6.png")
	public static Icon joint6() {
		return tryGetImage("joint_6.png");
	}
	@Key("joint_3.png")
	public static Icon joint3() {
		return tryGetImage("joint_3.png");
	}
	@Key("joint_1.png")
	public static Icon joint1() {
		return tryGetImage("joint_1.png");
	}
	@Key("robot_joints.png")
	public static Icon robotJoints() {
		return tryGetImage("robot_joints.png");
	}
}
