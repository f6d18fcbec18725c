/*
 * Group to role mappings of admin/Management.jsp. The page gives selectStr, the role list as
 * HTML, and idCntr, the number of rows the table "content" holds before the first addNew().
 * Each row: the group name, the role, and a button (named as the third column's header) that
 * takes the row out. SubmitForm sends the filled rows as mappingArr = "group;role;role label"
 * entries joined with ",".
 */

/* Adds an empty mapping row to the table. */
function addNew() {
	var table = document.getElementById("content");
	var row = table.tBodies[0].insertRow(-1);
	row.id = "mapping" + idCntr++;
	row.insertCell(-1).innerHTML = '<input type="text" name="groupName" size="30" class="input_text">';
	row.insertCell(-1).innerHTML = selectStr;
	var cancel = table.rows[0].cells[2].innerHTML;
	row.insertCell(-1).innerHTML = '<input type="button" class="input_button" value="' + cancel
		+ '" onclick="removeRow(\'' + row.id + '\')">';
}

function removeRow(id) {
	var row = document.getElementById(id);
	row.parentNode.removeChild(row);
}

/* Sends the rows whose group name is filled in; with none, the first name field gets the focus. */
function SubmitForm() {
	var rows = document.getElementById("content").rows;
	var mappings = new Array();
	var firstName = null;
	for (var i = 0; i < rows.length; i++) {
		var name = rows[i].getElementsByTagName("input")[0];
		var role = rows[i].getElementsByTagName("select")[0];
		if (name == null || role == null || role.selectedIndex < 0) continue;
		if (firstName == null) firstName = name;
		var group = name.value.replace(/^\s+|\s+$/g, "");
		if (group.length == 0) continue;
		var option = role.options[role.selectedIndex];
		mappings[mappings.length] = group + ";" + option.value + ";" + option.text;
	}
	if (mappings.length == 0) {
		if (firstName != null) firstName.focus();
		return false;
	}
	var form = document.getElementsByName("mappingArr")[0].form;
	form.mappingArr.value = mappings.join(",");
	form.submit();
	return true;
}
