/*
 * Builds the fixed catalogue the default Realm is filled with: status groups, picture groups and
 * picture group colours. Each helper creates its list in memory, and execute writes the three
 * lists inside the transaction Realm opens for it. AppData registers an instance as the Realm
 * initial data, so this runs when the database file is created. Edits here therefore do not reach
 * a device whose file already exists.
 */
package com.calteria.statusdp;

import com.calteria.statusdp.picture.group.PictureGroup;
import com.calteria.statusdp.picture.group.color.PictureGroupColor;
import com.calteria.statusdp.status.group.StatusGroup;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state, so every run writes the same rows.
 */
public class SeedData implements Realm.Transaction {

	@Override
	public void execute(Realm realm) {
		// insertOrUpdate writes each list without returning managed copies. Where a model declares
		// a primary key, a row with the same id is replaced instead of duplicated. The three calls
		// do not depend on each other.
		realm.insertOrUpdate(statusGroups());
		realm.insertOrUpdate(pictureGroups());
		realm.insertOrUpdate(pictureGroupColors());
	}

	/**
	 * Returns forty status groups with ids 1 to 40, each id matching its place in the list. The
	 * arguments follow the constructor order: id, display name, image address, an int flag, a
	 * string that is empty in every entry here, and a pipe-separated list of numbers.
	 */
	private List<StatusGroup> statusGroups() {
		List<StatusGroup> statusGroups = new ArrayList<>();
		// The int flag is 1 for ids 1 to 10 and 0 for ids 11 to 40. Giving a new entry the value 1
		// breaks that contiguous first block.
		statusGroups.add(new StatusGroup(1, "Attitude", "http://assets.picturehub.example/profiles/status/groups/source/1.Zr0RyC.jpg", 1, "", "17"));
		statusGroups.add(new StatusGroup(2, "Breakup", "http://assets.picturehub.example/profiles/status/groups/source/2.Z2w6Ox.jpg", 1, "", "4|34"));
		// Pipe lists vary in length, from one value, as in Attitude's "17", to five here. They are
		// not sorted; Funny holds "14|604|54".
		statusGroups.add(new StatusGroup(3, "Friendship", "http://assets.picturehub.example/profiles/status/groups/source/3.YLP7xF.jpg", 1, "", "1|981|265|298|301"));
		statusGroups.add(new StatusGroup(4, "Funny", "http://assets.picturehub.example/profiles/status/groups/source/4.pSEqgr.jpg", 1, "", "14|604|54"));
		statusGroups.add(new StatusGroup(5, "Life", "http://assets.picturehub.example/profiles/status/groups/source/5.29cZ6N.jpg", 1, "", "3|864|238"));
		statusGroups.add(new StatusGroup(6, "Love", "http://assets.picturehub.example/profiles/status/groups/source/6.TS0Bho.jpg", 1, "", "5|102|145|193|232|295|888|307"));
		statusGroups.add(new StatusGroup(7, "Motivation", "http://assets.picturehub.example/profiles/status/groups/source/7.On2KGT.jpg", 1, "", "9|32|667"));
		statusGroups.add(new StatusGroup(8, "Quotes", "http://assets.picturehub.example/profiles/status/groups/source/8.Tw3aPm.jpg", 1, "", "1166"));
		statusGroups.add(new StatusGroup(9, "Relationship", "http://assets.picturehub.example/profiles/status/groups/source/9.HbzJKj.jpg", 1, "", "23"));
		// A value may appear in more than one group: 124 is listed here and again under Kiss (id
		// 16).
		statusGroups.add(new StatusGroup(10, "Romance", "http://assets.picturehub.example/profiles/status/groups/source/10.c4IISR.jpg", 1, "", "7|124|66|323"));
		statusGroups.add(new StatusGroup(11, "Birthday", "http://assets.picturehub.example/profiles/status/groups/source/11.jTRyIP.jpg", 0, "", "6"));
		statusGroups.add(new StatusGroup(12, "Happiness", "http://assets.picturehub.example/profiles/status/groups/source/12.6kKBka.jpg", 0, "", "13|449"));
		statusGroups.add(new StatusGroup(13, "Smile", "http://assets.picturehub.example/profiles/status/groups/source/13.hdSifD.jpg", 0, "", "42|319"));
		// Names are stored exactly as written, with apostrophes, ampersands and brackets, as in
		// Health & Fitness and Dirty (18+).
		statusGroups.add(new StatusGroup(14, "Valentine's Day", "http://assets.picturehub.example/profiles/status/groups/source/14.hKk5Z8.jpg", 0, "", "46"));
		statusGroups.add(new StatusGroup(15, "Sadness", "http://assets.picturehub.example/profiles/status/groups/source/15.733iAw.jpg", 0, "", "10|350"));
		statusGroups.add(new StatusGroup(16, "Kiss", "http://assets.picturehub.example/profiles/status/groups/source/16.jwHKvD.jpg", 0, "", "124|849"));
		statusGroups.add(new StatusGroup(17, "Good Morning", "http://assets.picturehub.example/profiles/status/groups/source/17.ZZSkw5.jpg", 0, "", "332"));
		statusGroups.add(new StatusGroup(18, "Emotions", "http://assets.picturehub.example/profiles/status/groups/source/18.5jQjhd.jpg", 0, "", "8|171"));
		statusGroups.add(new StatusGroup(19, "Success", "http://assets.picturehub.example/profiles/status/groups/source/19.vv1g79.jpg", 0, "", "90|382|211"));
		statusGroups.add(new StatusGroup(20, "Wedding", "http://assets.picturehub.example/profiles/status/groups/source/20.0ETyrp.jpg", 0, "", "19|717"));
		statusGroups.add(new StatusGroup(21, "Insult", "http://assets.picturehub.example/profiles/status/groups/source/21.ck0rUQ.jpg", 0, "", "132"));
		statusGroups.add(new StatusGroup(22, "Anger", "http://assets.picturehub.example/profiles/status/groups/source/22.3G4PHP.jpg", 0, "", "12|357"));
		statusGroups.add(new StatusGroup(23, "Time", "http://assets.picturehub.example/profiles/status/groups/source/23.kcHfmE.jpg", 0, "", "74"));
		statusGroups.add(new StatusGroup(24, "Dreams", "http://assets.picturehub.example/profiles/status/groups/source/24.w0KbRK.jpg", 0, "", "71|161"));
		statusGroups.add(new StatusGroup(25, "Failure", "http://assets.picturehub.example/profiles/status/groups/source/25.lETQLO.jpg", 0, "", "69|358|212"));
		statusGroups.add(new StatusGroup(26, "Tears", "http://assets.picturehub.example/profiles/status/groups/source/26.V5MXCH.jpg", 0, "", "287|123|1027"));
		statusGroups.add(new StatusGroup(27, "Good Night", "http://assets.picturehub.example/profiles/status/groups/source/27.ss1nLX.jpg", 0, "", "31"));
		statusGroups.add(new StatusGroup(28, "Health & Fitness", "http://assets.picturehub.example/profiles/status/groups/source/28.wEFBv2.jpg", 0, "", "362|708|706|360"));
		statusGroups.add(new StatusGroup(29, "Letting Go", "http://assets.picturehub.example/profiles/status/groups/source/29.ZuO6GY.jpg", 0, "", "158"));
		statusGroups.add(new StatusGroup(30, "Positive Thinking", "http://assets.picturehub.example/profiles/status/groups/source/30.djI0EU.jpg", 0, "", "188"));
		statusGroups.add(new StatusGroup(31, "Women", "http://assets.picturehub.example/profiles/status/groups/source/31.wGLONK.jpg", 0, "", "112|56"));
		statusGroups.add(new StatusGroup(32, "Money", "http://assets.picturehub.example/profiles/status/groups/source/32.phhNHP.jpg", 0, "", "260"));
		statusGroups.add(new StatusGroup(33, "Mind", "http://assets.picturehub.example/profiles/status/groups/source/33.6ho2g2.jpg", 0, "", "288|932|155|416"));
		statusGroups.add(new StatusGroup(34, "Memories", "http://assets.picturehub.example/profiles/status/groups/source/34.qlb9bK.jpg", 0, "", "101"));
		statusGroups.add(new StatusGroup(35, "Beauty", "http://assets.picturehub.example/profiles/status/groups/source/35.Tktd9B.jpg", 0, "", "68|540"));
		statusGroups.add(new StatusGroup(36, "Songs & Music", "http://assets.picturehub.example/profiles/status/groups/source/36.uh0xoe.jpg", 0, "", "115|755"));
		statusGroups.add(new StatusGroup(37, "Dirty (18+)", "http://assets.picturehub.example/profiles/status/groups/source/37.hjETRU.jpg", 0, "", "55|40|199"));
		statusGroups.add(new StatusGroup(38, "Kids", "http://assets.picturehub.example/profiles/status/groups/source/38.9Bbivt.jpg", 0, "", "26|388|1009"));
		// Social Media holds five values, the most of any status group, tied with Friendship (id
		// 3).
		statusGroups.add(new StatusGroup(39, "Social Media", "http://assets.picturehub.example/profiles/status/groups/source/39.mTdnCD.jpg", 0, "", "742|1188|140|139|1186"));
		statusGroups.add(new StatusGroup(40, "Photography", "http://assets.picturehub.example/profiles/status/groups/source/40.rVvVEp.jpg", 0, "", "105|691"));
		// Each call returns a new list, so the transaction never shares objects between runs.
		return statusGroups;
	}

	/**
	 * Returns thirty-seven picture groups with ids 1 to 37, using the same argument order as the
	 * status groups. The flag is again 1 for ids 1 to 10 and 0 for ids 11 to 37.
	 */
	private List<PictureGroup> pictureGroups() {
		List<PictureGroup> pictureGroups = new ArrayList<>();
		pictureGroups.add(new PictureGroup(1, "Animals", "http://assets.picturehub.example/profiles/dp/groups/source/1.4ssrN8.jpg", 1, "", "15"));
		pictureGroups.add(new PictureGroup(2, "Babies", "http://assets.picturehub.example/profiles/dp/groups/source/2.3YfZgL.jpg", 1, "", "537"));
		pictureGroups.add(new PictureGroup(3, "Flowers", "http://assets.picturehub.example/profiles/dp/groups/source/3.XiT2fc.jpg", 1, "", "19|933"));
		pictureGroups.add(new PictureGroup(4, "Friendship", "http://assets.picturehub.example/profiles/dp/groups/source/4.54qTm0.jpg", 1, "", "16|115"));
		pictureGroups.add(new PictureGroup(5, "Funny", "http://assets.picturehub.example/profiles/dp/groups/source/5.RiIyah.jpg", 1, "", "5|804|123"));
		pictureGroups.add(new PictureGroup(6, "Life", "http://assets.picturehub.example/profiles/dp/groups/source/6.oUV8Yl.jpg", 1, "", "25"));
		pictureGroups.add(new PictureGroup(7, "Love", "http://assets.picturehub.example/profiles/dp/groups/source/7.MsTJoX.jpg", 1, "", "2|74|92|91|834"));
		pictureGroups.add(new PictureGroup(8, "Motivation", "http://assets.picturehub.example/profiles/dp/groups/source/8.dMdqB6.jpg", 1, "", "4|184|20"));
		pictureGroups.add(new PictureGroup(9, "Quotes", "http://assets.picturehub.example/profiles/dp/groups/source/9.boOQQg.jpg", 1, "", "1"));
		// Fitness holds six values, the longest pipe list in this catalogue.
		pictureGroups.add(new PictureGroup(10, "Fitness", "http://assets.picturehub.example/profiles/dp/groups/source/10.Ahusmh.jpg", 1, "", "1232|29|220|181|178|1158"));
		pictureGroups.add(new PictureGroup(11, "Kids", "http://assets.picturehub.example/profiles/dp/groups/source/11.K5Mfn0.jpg", 0, "", "500|694"));
		pictureGroups.add(new PictureGroup(12, "Girls", "http://assets.picturehub.example/profiles/dp/groups/source/12.GRERwK.jpg", 0, "", "133|111"));
		pictureGroups.add(new PictureGroup(13, "Birthday", "http://assets.picturehub.example/profiles/dp/groups/source/13.gzSKG5.jpg", 0, "", "13"));
		// Only ids 14 and 15 have a non-empty fifth argument. "584|237" here equals the last
		// argument of Boys (id 23), and "111|133" on the next line holds the values of Girls (id
		// 12), "133|111", in reverse order. Both entries share the same last list, "33|833|85".
		// Their names differ only by the Unicode escape, so the escapes must stay if the names are
		// to remain distinct.
		pictureGroups.add(new PictureGroup(14, "Breakup \u2642", "http://assets.picturehub.example/profiles/dp/groups/source/14.Z4TMBz.jpg", 0, "584|237", "33|833|85"));
		pictureGroups.add(new PictureGroup(15, "Breakup \u2640", "http://assets.picturehub.example/profiles/dp/groups/source/15.Y1X4Lm.jpg", 0, "111|133", "33|833|85"));
		pictureGroups.add(new PictureGroup(16, "Romance", "http://assets.picturehub.example/profiles/dp/groups/source/16.IO2XcV.jpg", 0, "", "14|845"));
		pictureGroups.add(new PictureGroup(17, "Sadness", "http://assets.picturehub.example/profiles/dp/groups/source/17.13jVHJ.jpg", 0, "", "9|852|855|857"));
		pictureGroups.add(new PictureGroup(18, "Music", "http://assets.picturehub.example/profiles/dp/groups/source/18.IjJnbs.jpg", 0, "", "51"));
		pictureGroups.add(new PictureGroup(19, "Relationship", "http://assets.picturehub.example/profiles/dp/groups/source/19.y97lDh.jpg", 0, "", "8"));
		pictureGroups.add(new PictureGroup(20, "Cute", "http://assets.picturehub.example/profiles/dp/groups/source/20.c95iKc.jpg", 0, "", "10"));
		pictureGroups.add(new PictureGroup(21, "Technology", "http://assets.picturehub.example/profiles/dp/groups/source/21.sdTZXi.jpg", 0, "", "409|735"));
		pictureGroups.add(new PictureGroup(22, "Super Heroes", "http://assets.picturehub.example/profiles/dp/groups/source/22.AoS3IH.jpg", 0, "", "71"));
		// This list matches the fifth argument of id 14 exactly. Changing one without the other
		// breaks that match.
		pictureGroups.add(new PictureGroup(23, "Boys", "http://assets.picturehub.example/profiles/dp/groups/source/23.p2KuW2.jpg", 0, "", "584|237"));
		pictureGroups.add(new PictureGroup(24, "Cats", "http://assets.picturehub.example/profiles/dp/groups/source/24.jHudoT.jpg", 0, "", "68|570"));
		pictureGroups.add(new PictureGroup(25, "Dogs", "http://assets.picturehub.example/profiles/dp/groups/source/25.ynyHiN.jpg", 0, "", "67|1058"));
		pictureGroups.add(new PictureGroup(26, "Silhouette", "http://assets.picturehub.example/profiles/dp/groups/source/26.CspwVb.jpg", 0, "", "119"));
		pictureGroups.add(new PictureGroup(27, "Birds", "http://assets.picturehub.example/profiles/dp/groups/source/27.c8jjFY.jpg", 0, "", "41"));
		pictureGroups.add(new PictureGroup(28, "Bikes", "http://assets.picturehub.example/profiles/dp/groups/source/28.9O4w5m.jpg", 0, "", "1107"));
		pictureGroups.add(new PictureGroup(29, "Cars", "http://assets.picturehub.example/profiles/dp/groups/source/29.trYnWs.jpg", 0, "", "812"));
		pictureGroups.add(new PictureGroup(30, "Geeky", "http://assets.picturehub.example/profiles/dp/groups/source/30.Wek3fy.jpg", 0, "", "125"));
		pictureGroups.add(new PictureGroup(31, "Nature", "http://assets.picturehub.example/profiles/dp/groups/source/31.yX2hnU.jpg", 0, "", "62|82|689|324"));
		// Art holds five values, including 1493 and 1483, the largest numbers in any picture
		// group.
		pictureGroups.add(new PictureGroup(32, "Art", "http://assets.picturehub.example/profiles/dp/groups/source/32.Vduygi.jpg", 0, "", "670|1493|870|1483|568"));
		pictureGroups.add(new PictureGroup(33, "Cartoon", "http://assets.picturehub.example/profiles/dp/groups/source/33.9MS6Z7.jpg", 0, "", "11"));
		pictureGroups.add(new PictureGroup(34, "Sports", "http://assets.picturehub.example/profiles/dp/groups/source/34.rewKZ7.jpg", 0, "", "18"));
		pictureGroups.add(new PictureGroup(35, "Kiss", "http://assets.picturehub.example/profiles/dp/groups/source/35.JivH90.jpg", 0, "", "65|906"));
		pictureGroups.add(new PictureGroup(36, "Science", "http://assets.picturehub.example/profiles/dp/groups/source/36.Xw3ghE.jpg", 0, "", "430|495|496|494"));
		pictureGroups.add(new PictureGroup(37, "Abstract", "http://assets.picturehub.example/profiles/dp/groups/source/37.qv0scx.jpg", 0, "", "88|1488"));
		return pictureGroups;
	}

	/**
	 * Returns twelve colours with ids 1 to 12, given in alphabetical order of name. Each entry
	 * pairs a name with a "#RRGGBB" hex string.
	 */
	private List<PictureGroupColor> pictureGroupColors() {
		List<PictureGroupColor> pictureGroupColors = new ArrayList<>();
		pictureGroupColors.add(new PictureGroupColor(1, "Black", "#000000"));
		// Read as #RRGGBB, "#2196F3" gives red 0x21 = 33, green 0x96 = 150 and blue 0xF3 = 243.
		pictureGroupColors.add(new PictureGroupColor(2, "Blue", "#2196F3"));
		pictureGroupColors.add(new PictureGroupColor(3, "Brown", "#795548"));
		pictureGroupColors.add(new PictureGroupColor(4, "Green", "#4CAF50"));
		pictureGroupColors.add(new PictureGroupColor(5, "Grey", "#9E9E9E"));
		pictureGroupColors.add(new PictureGroupColor(6, "Orange", "#FF9800"));
		pictureGroupColors.add(new PictureGroupColor(7, "Pink", "#E91E63"));
		pictureGroupColors.add(new PictureGroupColor(8, "Purple", "#9C27B0"));
		pictureGroupColors.add(new PictureGroupColor(9, "Red", "#F44336"));
		pictureGroupColors.add(new PictureGroupColor(10, "Violet", "#673AB7"));
		// White's "#FFFFFF" sets every channel to 255, while Black's "#000000" sets every channel
		// to 0.
		pictureGroupColors.add(new PictureGroupColor(11, "White", "#FFFFFF"));
		pictureGroupColors.add(new PictureGroupColor(12, "Yellow", "#FFEB3B"));
		return pictureGroupColors;
	}

}
