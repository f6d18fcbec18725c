/*
 * The group lists of the add and edit agent forms. On the left the groups the component gets:
 * compModifyGroups (modify privileges) and compViewGroups (view privileges); on the right the
 * groups that can be added: modifyGroups and viewGroups. The page's cmpModifyArray names the
 * groups that always keep modify privileges.
 */

/* Moves the groups chosen on the right into the component's lists. */
function AddElements(form) {
	moveSelected(form.modifyGroups, form.compModifyGroups, null);
	moveSelected(form.viewGroups, form.compViewGroups, null);
}

/* Moves the groups chosen in the component's lists back to the right, except the fixed ones. */
function RemoveElements(form) {
	moveSelected(form.compModifyGroups, form.modifyGroups, cmpModifyArray);
	moveSelected(form.compViewGroups, form.viewGroups, null);
}

/* Selects every group of the component's lists, so that the form sends them all. */
function selectLists(form) {
	var lists = new Array(form.compModifyGroups, form.compViewGroups);
	for (var i = 0; i < lists.length; i++) {
		for (var j = 0; j < lists[i].options.length; j++) {
			lists[i].options[j].selected = true;
		}
	}
	return true;
}

function moveSelected(from, to, keep) {
	for (var i = 0; i < from.options.length; i++) {
		var option = from.options[i];
		if (!option.selected || (keep != null && isListed(keep, option.text))) {
			continue;
		}
		to.options[to.options.length] = new Option(option.text, option.value);
		from.options[i] = null;
		i--;
	}
}

function isListed(arr, name) {
	for (var i = 0; i < arr.length; i++) {
		if (arr[i] == name) return true;
	}
	return false;
}
