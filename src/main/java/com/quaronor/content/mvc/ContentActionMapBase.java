package com.quaronor.content.mvc;

import com.quaronor.content.config.AlmAdminConfig;
import com.quaronor.core.mvc.ui.Action;
import com.quaronor.core.mvc.ui.ActionMapBase;
import com.quaronor.core.mvc.ui.ActionTarget;
import com.quaronor.core.mvc.ui.FieldMap;
import com.quaronor.message.Message;
import com.quaronor.message.MessageBase;
import com.quaronor.message.ui.MessageResource;
import com.quaronor.util.system.Log;

import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Action map base for the content editor.
 * Resolves the website context root and controller path, and rejects
 * field values longer than 2048 characters.
 */
public class ContentActionMapBase extends ActionMapBase {

	/**
	 * Constructor.
	 * @param action {@link Action} instance
	 * assigned to this action map. 
	 * @param target {@link ActionTarget} instance
	 * assigned to this action map.
	 * @param fields {@link FieldMap} array. 
	 */
	public ContentActionMapBase(final Action action, final ActionTarget target, final FieldMap[] fields) {
		super(action, target, fields);
	}
	
	/**
	 * Constructor.
	 * @param action {@link Action} instance
	 * assigned to this action map. 
	 * @param name action map name.
	 * @param target {@link ActionTarget} assigned to this action map.
	 * @param fields {@link FieldMap} array. 
	 */
	public ContentActionMapBase(final Action action, final String name, final ActionTarget target, final FieldMap[] fields) {
		super(action, name, target, fields);
	}

    /** 
     * Returns the website context root.
     */
    protected String getContextRoot() {
        return AlmAdminConfig.ROOT_WEBSITE_CONTEXT;
    }

    /** 
     * Returns the controller path.
     */
    protected String getControllerPath() {
        return "admin/siteupdate";
    }

    /**
     * Overrides ActionMapBase to reject values longer than 2048 characters:
     * such a value is replaced by "?" and reported as a validation message.
     * @see ActionMapBase#setFieldAsText(Action, FieldMap, String[])
     */
    public Message[] setFieldAsText(final Action action, final FieldMap fieldMap, final String[] values)
    throws IllegalAccessException, InstantiationException {

        // The field type must implement PropertyEditor, or be an array of such a type, and it
        // needs a public no-arg constructor. Otherwise the cast or newInstance below fails, and
        // those errors are not caught here.
        final Field field = fields.get(fieldMap);
        final Vector errors = new Vector();
        PropertyEditor[] properties = null;
    
        /**
         * Process non null values
         * Ignore null values.
         */
        if (values != null) {
	        Class clazz = field.getType();
	        boolean isArray = false;
        
			/**
			 * Populate value array
			 */
			if (isArray = clazz.isArray()) {
				clazz = clazz.getComponentType();
			}
        
			properties = (PropertyEditor[]) Array.newInstance(clazz, values.length);
			for (int i=0; i<properties.length; i++) {
				try {
					properties[i] = (PropertyEditor) clazz.newInstance();
					// A null or empty value leaves a fresh, unset editor in its slot rather than
					// producing an error.
					if (values[i] != null && values[i].length() > 0) {
						// The caller's array is changed too, so the error message argument shows
						// "?" instead of the long input. The throw routes this case into the catch
						// below.
						if (values[i].length() > 2048) { 
							Log.info(this, "Unexpected data entered: " + values[i]);
							
							properties[i].setValue("?");
							values[i] = "?";
							throw new IllegalArgumentException("Invalid Data"); 
						}
						properties[i].setAsText(values[i]);
					}				
				} catch (IllegalArgumentException e) {
					// Uses the field's validation message when one is found, and falls back to the
					// exception text.
					String msg = MessageResource.getInstance()
										.getFieldValidationMessage(properties[i]);
					if (msg == null) {
						msg = e.toString();
					}
					// For arrays the message also carries the element index, so the error can be
					// tied to one entry.
					if (isArray) {
						errors.add(new MessageBase(msg, new Object[] {values[i]},
											clazz, i));
					} else {
						errors.add(new MessageBase(msg, new Object[] {values[i]},
											clazz));
					}
				}
			}
      	
        	// The field is set even when some values failed. Rejected entries keep "?" or an
        	// editor that was never set.
        	if (isArray) {
				field.set(action, properties);
        	} else {
				field.set(action, properties[0]);
        	}
        }
        // Returns null, not an empty array, when there are no errors or when values is null.
        return (errors.size() != 0)
					? (Message[]) errors.toArray(new Message[errors.size()])
					: null;
    }
}
