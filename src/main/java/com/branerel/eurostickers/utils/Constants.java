/*
 * Builds in-memory lists of Flag records, each a country name, a type string and an image URL, for
 * the same sixteen countries in the same order. getWavyFlags holds the base list. Each variant
 * method calls it again and makes a new list by replacing the "waving_flag" path segment in every
 * URL, so all variants keep the base names and order, and two of them also rewrite the type.
 * getBadge is a separate hand-written list with its own URLs and the type "icon_badge". Every call
 * builds new lists and new Flag objects, so a caller changing one result does not affect any other
 * call.
 */
package com.branerel.eurostickers.utils;

import com.branerel.eurostickers.model.Flag;

import java.util.ArrayList;

public class Constants
{



    /**
     * Keeps name and type ("icon") and swaps only the URL segment, so a base URL
     * ".../thumb/waving_flag/argentina/argentina_640.png" becomes
     * ".../thumb/football_icon/argentina/argentina_640.png".
     */
    public static ArrayList<Flag> getFullFootBallFlag()
    {
        ArrayList<Flag> footballFlags = new ArrayList<>();

        for (Flag flag: getWavyFlags())
        {
          // String.replace swaps every occurrence, but each base URL holds "waving_flag" only
          // once, in the style segment; the country segments never contain it.
          String newUrl =   flag.getUrl().replace("waving_flag","football_icon");
         footballFlags.add(new Flag(flag.getName(),flag.getType(),newUrl));
        }
        return footballFlags;
    }

    /**
     * Same derivation as getFullFootBallFlag with the segment "football_with_waving_flag"; the
     * type stays "icon".
     */
    public static ArrayList<Flag> getFootballWithWavingFlag()
    {
        ArrayList<Flag> footballFlags = new ArrayList<>();

        for (Flag flag: getWavyFlags())
        {
            String newUrl =   flag.getUrl().replace("waving_flag","football_with_waving_flag");
            footballFlags.add(new Flag(flag.getName(),flag.getType(),newUrl));
        }
        return footballFlags;
    }

    /**
     * Same derivation with the segment "football_with_flag"; the type stays "icon".
     */
    public static ArrayList<Flag> getFootballWithFlagIcon()
    {
        ArrayList<Flag> footballFlags = new ArrayList<>();

        for (Flag flag: getWavyFlags())
        {
            String newUrl =   flag.getUrl().replace("waving_flag","football_with_flag");
            footballFlags.add(new Flag(flag.getName(),flag.getType(),newUrl));
        }
        return footballFlags;
    }


    /**
     * Same derivation with the segment "football_icon_additional"; the type stays "icon".
     */
    public static ArrayList<Flag> getPatchFootBallFlag()
    {
        ArrayList<Flag> footballPatchFlags = new ArrayList<>();

        for (Flag flag: getWavyFlags())
        {
            String newUrl =   flag.getUrl().replace("waving_flag","football_icon_additional");
            footballPatchFlags.add(new Flag(flag.getName(),flag.getType(),newUrl));
        }
        return footballPatchFlags;
    }

    /**
     * Same derivation with the segment "fluttering_flag"; the type stays "icon".
     */
    public static ArrayList<Flag> getFlutteringFlags()
    {
        ArrayList<Flag> flutteringFlags = new ArrayList<>();

        for (Flag flag: getWavyFlags())
        {
            String newUrl =   flag.getUrl().replace("waving_flag","fluttering_flag");
            flutteringFlags.add(new Flag(flag.getName(),flag.getType(),newUrl));
        }
        return flutteringFlags;
    }

    /**
     * Unlike the variants above, this also rewrites the type, so callers can tell these entries
     * apart by type as well as by URL.
     */
    public static ArrayList<Flag> getFrameFlags()
    {
        ArrayList<Flag> frameFlags = new ArrayList<>();

        for (Flag flag: getWavyFlags())
        {
            String newUrl = flag.getUrl().replace("waving_flag","flag_frame");
            // The base type is exactly "icon", so the substring replace always yields
            // "stickerframe".
            String type = flag.getType().replace("icon","stickerframe");
            frameFlags.add(new Flag(flag.getName(),type,newUrl));
        }
        return frameFlags;
    }

    /**
     * Like getFrameFlags but with the URL segment "football_in_grass" and the type "grassframe".
     */
    public static ArrayList<Flag> getFootballInGrassFlags()
    {
        ArrayList<Flag> grassFlags = new ArrayList<>();

        for (Flag flag: getWavyFlags())
        {
            String newUrl = flag.getUrl().replace("waving_flag","football_in_grass");
            // The base type "icon" becomes exactly "grassframe".
            String type = flag.getType().replace("icon","grassframe");

            grassFlags.add(new Flag(flag.getName(),type,newUrl));
        }
        return grassFlags;
    }



    /**
     * Source list for every derived method above: each entry has type "icon" and a URL with a
     * single "waving_flag" segment. An entry added without that segment would come through every
     * variant with its URL unchanged. Adding, removing or reordering entries here changes every
     * derived list the same way.
     */
    public static ArrayList<Flag> getWavyFlags()
    {
        ArrayList<Flag> wavingFlags = new ArrayList<Flag>();

        wavingFlags.add(new Flag("Argentina","icon","http://img.freeflagicons.com/thumb/waving_flag/argentina/argentina_640.png"));
        wavingFlags.add(new Flag("Bolivia","icon","http://img.freeflagicons.com/thumb/waving_flag/bolivia/bolivia_640.png"));
        wavingFlags.add(new Flag("Brazil","icon","http://img.freeflagicons.com/thumb/waving_flag/brazil/brazil_640.png"));
        wavingFlags.add(new Flag("Chile","icon","http://img.freeflagicons.com/thumb/waving_flag/chile/chile_640.png"));
        wavingFlags.add(new Flag("Colombia","icon","http://img.freeflagicons.com/thumb/waving_flag/colombia/colombia_640.png"));
        wavingFlags.add(new Flag("Costa Rica","icon","http://img.freeflagicons.com/thumb/waving_flag/costa_rica/costa_rica_640.png"));
        wavingFlags.add(new Flag("Ecuador","icon","http://img.freeflagicons.com/thumb/waving_flag/ecuador/ecuador_640.png"));
        wavingFlags.add(new Flag("Haiti","icon","http://img.freeflagicons.com/thumb/waving_flag/haiti/haiti_640.png"));
        wavingFlags.add(new Flag("Jamaica","icon","http://img.freeflagicons.com/thumb/waving_flag/jamaica/jamaica_640.png"));
        wavingFlags.add(new Flag("Mexico","icon","http://img.freeflagicons.com/thumb/waving_flag/mexico/mexico_640.png"));
        wavingFlags.add(new Flag("Panama","icon","http://img.freeflagicons.com/thumb/waving_flag/panama/panama_640.png"));
        wavingFlags.add(new Flag("Paraguay","icon","http://img.freeflagicons.com/thumb/waving_flag/paraguay/paraguay_640.png"));
        wavingFlags.add(new Flag("Peru","icon","http://img.freeflagicons.com/thumb/waving_flag/peru/peru_640.png"));
        // The display name is "USA", but the URL path spells out the full country name.
        wavingFlags.add(new Flag("USA","icon","http://img.freeflagicons.com/thumb/waving_flag/united_states_of_america/united_states_of_america_640.png"));
        wavingFlags.add(new Flag("Venezuela","icon","http://img.freeflagicons.com/thumb/waving_flag/venezuela/venezuela_640.png"));
        wavingFlags.add(new Flag("Uruguay","icon","http://img.freeflagicons.com/thumb/waving_flag/uruguay/uruguay_640.png"));



        return wavingFlags;
    }

    /**
     * Not derived from getWavyFlags, so its URLs cannot be rewritten by the segment swap. It lists
     * the same sixteen countries in the same order, so index i names the same country in both
     * lists.
     */
    public static ArrayList<Flag> getBadge()
    {
        ArrayList<Flag> badges = new ArrayList<Flag>();

        badges.add(new Flag("Argentina","icon_badge","http://www.ca2016.com/uploads/00/10/Argentina-600x_.png"));
        badges.add(new Flag("Bolivia","icon_badge","http://www.ca2016.com/uploads/15/14/Bolivia-600x_.png"));
        badges.add(new Flag("Brazil","icon_badge","http://www.ca2016.com/uploads/07/01/Brazil-600x_.png"));
        badges.add(new Flag("Chile","icon_badge","http://www.ca2016.com/uploads/10/11/Chile-600x_.png"));
        badges.add(new Flag("Colombia","icon_badge","http://www.ca2016.com/uploads/10/14/Colombia-600x_.png"));
        badges.add(new Flag("Costa Rica","icon_badge","http://www.ca2016.com/uploads/14/00/Costa-Rica-600x_.png"));
        badges.add(new Flag("Ecuador","icon_badge","http://www.ca2016.com/uploads/08/00/Ecuador-600x_.png"));
        badges.add(new Flag("Haiti","icon_badge","http://www.ca2016.com/uploads/10/13/Haiti-600x_.png"));
        badges.add(new Flag("Jamaica","icon_badge","http://www.ca2016.com/uploads/12/03/Jamaica-600x_.png"));
        badges.add(new Flag("Mexico","icon_badge","http://www.ca2016.com/uploads/04/06/Mexico-600x_.png"));
        badges.add(new Flag("Panama","icon_badge","http://www.ca2016.com/uploads/04/01/Panama-600x_.png"));
        badges.add(new Flag("Paraguay","icon_badge","http://www.ca2016.com/uploads/02/07/Paraguay-600x_.png"));
        badges.add(new Flag("Peru","icon_badge","http://www.ca2016.com/uploads/03/07/Peru-600x_.png"));
        badges.add(new Flag("USA","icon_badge","http://www.ca2016.com/uploads/03/08/USA-600x_.png"));
        badges.add(new Flag("Venezuela","icon_badge","http://www.ca2016.com/uploads/11/02/Venezuela-600x_.png"));
        badges.add(new Flag("Uruguay","icon_badge","http://www.ca2016.com/uploads/10/15/Uruguay-600x_.png"));

       return badges;
    }



}
