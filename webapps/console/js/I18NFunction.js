/*
 * Input checks of the add and edit forms.
 */

/* True when the text holds only ASCII characters; else tells the user and returns false. */
function checkAscii(text) {
	for (var i = 0; i < text.length; i++) {
		if (text.charCodeAt(i) > 127) {
			alert(MSG_ONLY_ASCII_CHARACTERS);
			return false;
		}
	}
	return true;
}
