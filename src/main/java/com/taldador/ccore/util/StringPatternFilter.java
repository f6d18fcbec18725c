package com.taldador.ccore.util;

/**
 * Class that allows strings to be compared to template strings which can include wildcards.
 */
public class StringPatternFilter
{
    /**
     * Returns whether the target matches the mask, which may contain '?' or
     * '*' wildcard characters.
     */
    public static boolean matchAndFilter(String mask, String target)
    {
        // Applies cleanup() first, like the array form, so "**", "*?" and "?*" collapse to "*".
        return attributeMatches(cleanup(mask), target);
    }

    /**
     * Compare an array of strings to a template string which may have '?' or
     * '*' wildcard characters.
     *
     * @param mask the template string, possibly containing wildcards
     * @param targets the strings to be tested for matches to mask
     *
     * @return for each target, true if it matches the mask.
     */
    public static boolean[] attributeMatches(String mask, String[] targets)
    {
        // Collapses "*?", "?*" and "**" to "*" once, before the per-target recursion that depends
        // on that form.
        mask = cleanup(mask);
        boolean[] ret = new boolean[targets.length];
        for (int i = 0; i < targets.length; i++)
        {
            ret[i] = attributeMatches(mask, targets[i]);
        }
        return ret;
    }


    /**
     * Compare a string to a template string which may have '?' or
     * '*' wildcard characters.
     *
     * @param mask the template string, possibly containing wildcards
     * @param astring the string to be tested for matches to mask
     *
     * @return true if astring and mask match.
     */
    private static boolean attributeMatches(String mask, String astring)
    {
        int maskLen = mask.length();
        int strLen = astring.length();
        if (maskLen == 0)
        {
            // An empty mask matches only an empty string.
            return (strLen == 0 ? true : false);
        }

        // Check the single character wildcard required and the most
        // general mask case.
        char maskChar = mask.charAt(0);
        if (maskLen == 1)
        {
            if (maskChar == '*')
            {
                return true;
            }

            if (maskChar == '?')
            {
                // A lone '?' matches zero or one character, so "?" matches both "" and "a".
                return (strLen < 2 ? true : false);
            }
        }

        // Make a big assumption to make things faster.
        // Don't need to check for *? or ?*.  Use *.
        // Don't need to check for **.  We only need one *
        int questionMark = mask.indexOf('?');
        int asterisk = mask.indexOf('*');

        String mask2 = null;
        int idx;
        if (questionMark == -1)
        {
            if (asterisk == -1)
            {
                // With no wildcards, matching is exact string equality.
                return mask.equals(astring);
            }
            idx = asterisk;
        }
        else
        {
            if (asterisk == -1)
            {
                idx = questionMark;
            }
            else
            {
                idx = Math.min(questionMark, asterisk);
            }
        }

        if (idx != 0)
        {
            // The literal text before the first wildcard must be a prefix; for mask "ab*" and
            // "xab" this fails at once.
            if (!astring.startsWith(mask.substring(0, idx)))
            {
                // Return immediately if the first bit of the mask doesn't match.
                return false;
            }
            astring = astring.substring(idx);
        }
        maskChar = mask.charAt(idx);
        // Make sure to prune away the 'maskChar' we just read!!!
        mask = mask.substring(idx + 1);

        if (maskChar == '?')
        {
            int matchCounter = 1;
            if (mask.length() == 0)
            {
                // the mask ends with this '?'
                return (astring.length() <= matchCounter);
            }
            // Find how many '?'s followed on.
            maskChar = mask.charAt(0);
            while (maskChar == '?')
            {
                matchCounter++;
                mask = mask.substring(1);
                if (mask.length() == 0)
                {
                    // the rest of the astring should be the same length
                    // count.
                    return (astring.length() <= matchCounter);
                }
                else
                {
                    maskChar = mask.charAt(0);
                }
            }

            // Attempt to match the next character.
            for (int i = 1; i <= matchCounter && i <= astring.length(); i++)
            {
                if (attributeMatches(mask, astring.substring(i)))
                {
                    return true;
                }
            }
            return false;
        }

        // We have seen the end of the mask
        if (mask.length() == 0)
        {
            if (maskChar == '*')
            {
                return true;
            }
            //Equality tested on the astring
            return (astring.length() == 0 ? true : false);
        }

        maskChar = mask.charAt(0);
        // Find the next instance of the required character
        // And then attempt to match the remainder of the string.
        int index = astring.indexOf(maskChar);
        while (index != -1)
        {
            astring = astring.substring(index);
            if (attributeMatches(mask, astring))
            {
                return true;
            }
            else
            {
                // didn't match, move on to the next occurance
                // in the string
                index = astring.indexOf(maskChar, 1);
            }
        }
        return false;
    }

    private static String cleanup(String mask)
    {
        mask = cleanup(mask, "*?");
        mask = cleanup(mask, "?*");
        mask = cleanup(mask, "**");
        return mask;
    }

    private static String cleanup(String mask, String pattern)
    {
        int index = mask.indexOf(pattern);
        int len = pattern.length();
        while (index != -1)
        {
            // Repeats until no match is left, so a run like "***" shrinks to "*" one step at a
            // time.
            mask = mask.substring(0, index) + '*' + mask.substring(index + len);
            index = mask.indexOf(pattern);
        }
        return mask;
    }

    
    /**
     * Test program.
     */
    public static void main(String[] arg)
    {
        String[] targets = {"string", "test"};
        // Prints true for "test" and false for "string", since "string" does not end in "st".
        boolean[] b = attributeMatches("*st", targets);
        for (int i = 0; i < b.length; i++)
        {
            System.out.println(b[i]);
        }
    }

}
