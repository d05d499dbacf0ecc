// Stand-in for cocos2d-x's activity.
package org.cocos2dx.lib;

/**
 * Adds no views, unlike cocos2d-x's activity.
 */
public class Cocos2dxActivity extends android.app.Activity {}
