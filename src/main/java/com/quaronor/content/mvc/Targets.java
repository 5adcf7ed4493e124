/*
 * Shares two action targets, built on the content page path and the index page path.
 */
package com.quaronor.content.mvc;

import com.quaronor.core.mvc.ui.ActionTarget;
import com.quaronor.core.mvc.ui.ActionTargetBase;

public class Targets {
	public static ActionTarget CONTENT = new ActionTargetBase("/content.jsp");
	public static ActionTarget INDEX = new ActionTargetBase("index.jsp");
}
