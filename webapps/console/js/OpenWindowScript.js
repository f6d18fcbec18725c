/*
 * Window and list helpers of the console pages.
 */

/* Opens the url in a window of that name with the given features and brings it to the front. */
function openBrWindow(theURL,winName,features) {
	window_handle = window.open(theURL,winName,features);
	window_handle.focus();
	return false;
}

/*
 * Fills the serviceId list of the form "myform" with the services of the chosen component.
 * The page writes, per component, hidden fields named after the component with a service id as
 * value, and one field named component id + service id holding the service's label.
 */
function newSelection(selection) {
	if (selection.name == "componentId") {
		var svcOptions = document.myform.serviceId.options;
		svcOptions.length = 0;
		var opt = document.myform[selection.value];
		if (opt != null) {
			if (opt.length > 0) {
				for (var i = 0; i < opt.length; i++) {
					svcOptions[svcOptions.length] = new Option(document.myform[selection.value + opt[i].value].value, opt[i].value);
				}
			} else {
				svcOptions[svcOptions.length] = new Option(document.myform[selection.value + opt.value].value, opt.value);
			}
		}
	}
}
