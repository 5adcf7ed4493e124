<%@ page contentType="text/html; charset=UTF-8" import="com.quaronor.message.Message, com.quaronor.core.mvc.ui.HttpAdapter" %>
<html>
<head><title>Content editor</title></head>
<body>
<%
	Message[] messages = (Message[]) request.getAttribute(HttpAdapter.MESSAGES);
	if (messages != null) {
		for (Message message : messages) {
%><p class="message"><%= message.getText() %></p>
<%
		}
	}
	Object html = request.getAttribute("html");
	if (html != null) {
		out.print(html);
	}
%>
</body>
</html>
