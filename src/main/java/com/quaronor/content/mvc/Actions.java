/*
 * Registers the content editor's eleven action maps as shared static fields. Each one pairs a
 * freshly built action with the CONTENT target and an empty field array through the three-argument
 * ContentActionMapBase constructor. Because all of them are ContentActionMapBase instances, every
 * map inherits its website context root, its controller path and its 2048-character limit on text
 * field values.
 */
package com.quaronor.content.mvc;

import com.quaronor.content.mvc.actions.ArticleDelete;
import com.quaronor.content.mvc.actions.ArticleEdit;
import com.quaronor.content.mvc.actions.ArticleLower;
import com.quaronor.content.mvc.actions.ArticlePublish;
import com.quaronor.content.mvc.actions.ArticleRaise;
import com.quaronor.content.mvc.actions.ArticleSave;
import com.quaronor.content.mvc.actions.ImageDelete;
import com.quaronor.content.mvc.actions.ImageEdit;
import com.quaronor.content.mvc.actions.ImageSave;
import com.quaronor.content.mvc.actions.PageComposition;
import com.quaronor.content.mvc.actions.PagePresentation;
import com.quaronor.core.mvc.ui.ActionMap;
import com.quaronor.core.mvc.ui.FieldMap;

public class Actions {
	/**
	 * Each action object is constructed once, during static initialization of Actions, and handed
	 * to its map.
	 */
	public static ActionMap articleEdit = new ContentActionMapBase(
			new ArticleEdit(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap articlePublish = new ContentActionMapBase(
			new ArticlePublish(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap articleSave = new ContentActionMapBase(
			new ArticleSave(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap articleRaise = new ContentActionMapBase(
			new ArticleRaise(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap articleLower = new ContentActionMapBase(
			new ArticleLower(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap articleDelete = new ContentActionMapBase(
			new ArticleDelete(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap imageEdit = new ContentActionMapBase(
			new ImageEdit(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap imageSave = new ContentActionMapBase(
			new ImageSave(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap imageDelete = new ContentActionMapBase(
			new ImageDelete(), Targets.CONTENT, new FieldMap[] {});

	/**
	 * Page-level maps use the same target as the article and image maps; only the action instance
	 * tells them apart.
	 */
	public static ActionMap pageComposition = new ContentActionMapBase(
			new PageComposition(), Targets.CONTENT, new FieldMap[] {});

	public static ActionMap pagePresentation = new ContentActionMapBase(
			new PagePresentation(), Targets.CONTENT, new FieldMap[] {});
}
