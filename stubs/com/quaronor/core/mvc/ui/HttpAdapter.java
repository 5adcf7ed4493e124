/*
 * Stand-in for the maker's unpublished framework (com.quaronor.core.mvc.ui),
 * written for this project from its callers.
 */
package com.quaronor.core.mvc.ui;

import com.quaronor.message.Message;

import java.beans.PropertyEditor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * The controller: runs the action named by the request parameter "action".
 */
public abstract class HttpAdapter extends HttpServlet {

	/**
	 * Request attribute that holds the validation messages of a refused request.
	 */
	public static final String MESSAGES = "messages";

	/**
	 * Container sign-in; a servlet that checks otherwise overrides it.
	 */
	protected boolean isUserAuthenticated(HttpServletRequest request) {
		return request.getUserPrincipal() != null;
	}

	/**
	 * Binds the request's fields to a fresh instance of the named action and
	 * runs it, unless a field is refused.
	 * @return the URI to forward to, or null when an error was sent.
	 */
	protected String dispatch(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, ReflectiveOperationException {
		if (!isUserAuthenticated(request)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return null;
		}
		ActionMapBase map = ActionMapBase.registered.get(request.getParameter("action"));
		if (map == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return null;
		}
		Action action = map.action.getClass().getDeclaredConstructor().newInstance();
		Map<String, Part> files = files(request);
		List<Message> messages = new ArrayList<>();
		for (Map.Entry<FieldMap, Field> binding : map.fields.entrySet()) {
			String key = binding.getKey().getKey();
			Field field = binding.getValue();
			if (files.containsKey(key)) {
				PropertyEditor value = (PropertyEditor) field.getType().getDeclaredConstructor().newInstance();
				value.setValue(new MultipartRequest.File(files.get(key)));
				field.set(action, value);
			} else {
				Message[] refused = map.setFieldAsText(action, binding.getKey(), request.getParameterValues(key));
				if (refused != null) {
					messages.addAll(Arrays.asList(refused));
				}
			}
		}
		if (!messages.isEmpty()) {
			request.setAttribute(MESSAGES, messages.toArray(new Message[0]));
			return map.target.getUri();
		}
		ActionTarget target = action.perform();
		for (Map.Entry<FieldMap, Field> binding : map.fields.entrySet()) {
			PropertyEditor value = (PropertyEditor) binding.getValue().get(action);
			if (value != null) {
				request.setAttribute(binding.getKey().getKey(), value.getValue());
			}
		}
		return target.getUri();
	}

	/**
	 * The file parts of a multipart request by name; its text parts are
	 * request parameters (Servlet 3 parts API).
	 */
	private Map<String, Part> files(HttpServletRequest request) throws IOException, ServletException {
		Map<String, Part> files = new HashMap<>();
		String type = request.getContentType();
		if (type != null && type.startsWith("multipart/form-data")) {
			for (Part part : request.getParts()) {
				if (part.getSubmittedFileName() != null) {
					files.put(part.getName(), part);
				}
			}
		}
		return files;
	}
}
