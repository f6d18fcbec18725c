/*
 * A select list whose options depend on the values chosen in other lists of the same form.
 *   var versionList = new DynamicOptionList("compVersion", "type", "containerType");
 *   versionList.addOptions("ServerAgent|AXIS", "4.0", "4.0");   // text, value pairs
 *   versionList.setDefaultOption("ServerAgent|AXIS", "4.0");
 *   versionList.init(document.forms[0]);                       // in onLoad
 *   onChange of a list it depends on: versionList.populate();
 * The key of a set of options is the values of the lists it depends on, joined with "|".
 * A list it depends on may allow several choices: the options of each chosen value are shown.
 */
function DynamicOptionList(target) {
	this.target = target;
	this.dependencies = new Array();
	for (var i = 1; i < arguments.length; i++) {
		this.dependencies[this.dependencies.length] = arguments[i];
	}
	this.form = null;
	this.options = new Object();
	this.defaultValues = new Object();
}

/* addOptions(key, text1, value1, text2, value2, ...) */
DynamicOptionList.prototype.addOptions = function(key) {
	if (this.options[key] == null) {
		this.options[key] = new Array();
	}
	for (var i = 1; i + 1 < arguments.length; i += 2) {
		this.options[key][this.options[key].length] = new Array(arguments[i], arguments[i + 1]);
	}
};

/* The option of that value is selected when the key's options are shown; may be called again. */
DynamicOptionList.prototype.setDefaultOption = function(key, value) {
	if (this.defaultValues[key] == null) {
		this.defaultValues[key] = new Array();
	}
	this.defaultValues[key][this.defaultValues[key].length] = value;
};

DynamicOptionList.prototype.init = function(form) {
	this.form = form;
	this.populate();
};

/* The keys of the values chosen now in the lists this one depends on. */
DynamicOptionList.prototype.currentKeys = function(form) {
	var keys = new Array("");
	for (var d = 0; d < this.dependencies.length; d++) {
		var list = form[this.dependencies[d]];
		var next = new Array();
		for (var i = 0; list != null && i < list.options.length; i++) {
			if (!list.options[i].selected) continue;
			for (var k = 0; k < keys.length; k++) {
				next[next.length] = (d == 0 ? "" : keys[k] + "|") + list.options[i].value;
			}
		}
		keys = next;
	}
	return keys;
};

/* Fills the target list with the options of the chosen values. */
DynamicOptionList.prototype.populate = function() {
	var form = this.form;
	if (form == null) return;
	var select = form[this.target];
	var keys = this.currentKeys(form);
	select.options.length = 0;
	for (var k = 0; k < keys.length; k++) {
		var opts = this.options[keys[k]];
		var defaults = this.defaultValues[keys[k]];
		for (var i = 0; opts != null && i < opts.length; i++) {
			var option = new Option(opts[i][0], opts[i][1]);
			select.options[select.options.length] = option;
			for (var j = 0; defaults != null && j < defaults.length; j++) {
				if (defaults[j] == opts[i][1]) option.selected = true;
			}
		}
	}
};

/* Writes, inside the target's select tag, the options of the values chosen when the page loads. */
DynamicOptionList.prototype.printOptions = function() {
	var keys = this.currentKeys(document.forms[document.forms.length - 1]);
	for (var k = 0; k < keys.length; k++) {
		var opts = this.options[keys[k]];
		for (var i = 0; opts != null && i < opts.length; i++) {
			document.write('<option value="' + opts[i][1] + '">' + opts[i][0] + '</option>');
		}
	}
};
