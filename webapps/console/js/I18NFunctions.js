/*
 * Message formatting for the texts of messageCatalog.js.
 */

/*
 * Returns the message with each {n} replaced by args[start + n]; with no args the message is
 * returned as it is. Example: formatMessage("Only [A-Za-z0-9{0}] are allowed", new Array("_"), 0).
 */
function formatMessage(message, args, start) {
	if (args == null) return message;
	if (start == null) start = 0;
	return message.replace(/\{(\d+)\}/g, function(all, n) {
		var value = args[start + parseInt(n, 10)];
		return value == null ? all : String(value);
	});
}
