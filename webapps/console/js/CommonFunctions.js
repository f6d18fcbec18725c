/*
 * Field checks shared by the policy pages. validateInput leaves the text of its last refusal in
 * ErrorMessage; the texts come from messageCatalog.js, formatted by formatMessage.
 */

// Declare all special characters
var specialChars = ".~!@#$%^&*()_=\\'\" <>,/[]{}+-";
// number pattern
var numberPattern = /^[-|+]?\d+$/;
var ErrorMessage = "";

/* This function performs various validation activities based on the parameters
 * type indicates validation for strings, numbers, dates etc
 * if all condition succeeds function returns true false if doesn't match
 * For string type the validations availble are
 * 		1) empty or not
 *		2) has any special characters, excludes specifies skip list of validations
 *		3) max length
 *	For numbers the following validations are available
 *		1) is number or not
 *		2) startNum and endNum for range validation
 *	For Date the date format is validated mm/dd/yyyy
 */
function validateInput(type, input, acceptList, maxlength, startNum, endNum, alerts)
{
	if(alerts == null || alerts.length == 0) alerts = true;
	// an empty field is not checked further
	if(isEmpty(input))
	{
		return true;
	}
	//If maximum length specified veify for the maximum length
	var mlen = parseInt(maxlength);
	if(!isNaN(mlen) && input.length > mlen)
	{
		return refuse(formatMessage(MSG_LIMITED_CHARACTERS, new Array(mlen), 0), alerts);
	}
	type = type.toLowerCase();
	if(type == "string")
	{
		//For each character in the input string verify whether any special characters exist
		for(var i=0; i<input.length; i++)
		{
			var ch = input.charAt(i);
			//A special character passes only when the accept list holds it
			if(specialChars.indexOf(ch) != -1)
			{
				if(acceptList == null || acceptList.length == 0)
					return refuse(MSG_VALID_CHARACTERS_1, alerts);
				if(acceptList.indexOf(ch) == -1)
					return refuse(formatMessage(MSG_VALID_CHARACTERS, new Array(acceptList), 0), alerts);
			}
		}
		return true;
	} else if(type == "number" || type == "int")
	{
		if(!numberPattern.test(input))
		{
			return refuse(MSG_NOT_A_NUMBER, alerts);
		}
		var num = parseInt(input, 10);
		var rst = parseInt(startNum, 10);
		var rend = parseInt(endNum, 10);
		if(!isNaN(rst) && !isNaN(rend) && (rst > num || num > rend))
		{
			return refuse(formatMessage(MSG_INVALID_RANGE, new Array(rst, rend), 0), alerts);
		}
		return true;
	} else if(type == "boolean")
	{
		if((input != 'true') && (input != 'false'))
		{
			return refuse(MSG_INVALID_BOOL_VALUE, alerts);
		}
		return true;
	} else if(type == "date")
	{
		// Date pattern mm/dd/yyyy
		var datePattern = /^(\d{2})\/(\d{2})\/(\d{4})$/;
		var parts = datePattern.exec(input);
		if(parts == null)
		{
			return refuse(MSG_INVALID_DATE, alerts);
		}
		var month = parseInt(parts[1], 10);
		if(month > 12 || month <= 0)
		{
			return refuse(MSG_INVALID_DATE_MONTH, alerts);
		}
		var year = parseInt(parts[3], 10);
		if(year < 1900)
		{
			return refuse(MSG_INVALID_DATE_YEAR, alerts);
		}
		var daysArray = new Array(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31);
		if (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0))
			daysArray[1] = 29;
		var day = parseInt(parts[2], 10);
		if(day <= 0 || day > daysArray[month-1])
		{
			return refuse(MSG_INVALID_DATE_DAY, alerts);
		}
		return true;
	} else if(type == "ipaddress")
	{
		var ipPattern = /^\d{1,3}\.\d{1,3}\.\d{1,3}.\d{1,3}$/;
		if(!ipPattern.test(input))
		{
			return refuse(MSG_INVALID_IPADDRESS, alerts);
		}
		return true;
	}
}

/* Keeps the message in ErrorMessage, shows it when alerts is true, and returns false. */
function refuse(message, alerts)
{
	if(alerts)
		alert(message);
	ErrorMessage = message;
	return false;
}

/*
 * This function verifies whether the input contains any character
 * returns true if it is empty string false otherwise
 */
function isEmpty(input)
{
	if(input.length <= 0) return true;
	var emptyPattern = /\S/;
	return !(emptyPattern.test(input));
}
