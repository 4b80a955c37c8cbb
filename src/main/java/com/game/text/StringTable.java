/*
 * Maps integer indices to fixed display strings kept in one static array. Both getText overloads
 * end in the same array read of textTable, and they return the index as decimal text when that
 * slot holds null. All state is static and shared by every caller: a one-element region list, an
 * array of maps sized from that list, and the string table itself. The arrays are built during
 * class initialization, and init has an empty body, so callers need no setup call before asking
 * for text.
 */
package com.game.text;

import java.util.HashMap;

/**
 * All members are static, so the class is used only through its name. Two callers that change an
 * element of regions, regionCaches or textTable affect each other, because these arrays are public
 * and their elements can be reassigned.
 */
public class StringTable {
	/**
	 * Holds a single region code, so regions.length is 1. The getText overload that takes no
	 * region passes 0, which is the only index that exists in this array, although getText itself
	 * never reads regions.
	 */
	public static String[] regions = new String[] { "CH"};
	
	/**
	 * Has one slot per entry in regions, so it has length 1. Java array creation leaves every slot
	 * null, and no shown code puts a map in it. Creating a generic array this way gives an
	 * unchecked assignment from a raw HashMap array. This declaration must stay below regions: it
	 * reads regions.length while the static fields are being initialized, and referring by simple
	 * name to a static field declared further down is an illegal forward reference, so the class
	 * would not compile.
	 */
	public static HashMap<String,String>[] regionCaches = new HashMap[regions.length];

	/**
	 * The body is empty, so calling it changes no state, and calling it several times or not at
	 * all gives the same result. The tables it might set up are already filled by their static
	 * initializers before any static method can run.
	 */
	public static void init() {
	}

	/**
	 * Convenience overload for callers with no region choice. It hard-codes region 0, the first
	 * and only entry of regions, and returns whatever the two-argument form returns, including its
	 * exception for a bad index.
	 */
	public static String getText(int index) {
		// Passing 0 keeps this overload consistent with regions and regionCaches, which have
		// exactly one slot each. In the two-argument method the value has no effect anyway.
		return getText(0, index);
	}

	/**
	 * Resolves an index to its string. The result depends only on index: the region argument is
	 * not read, so getText(0, 5) and getText(3, 5) both return textTable[5]. Precondition: 0 <=
	 * index < textTable.length. A negative or too-large index throws
	 * ArrayIndexOutOfBoundsException rather than reaching the null fallback. A region outside the
	 * bounds of regions causes no error here.
	 */
	public static String getText(int region, int index) {
		// A direct array read, so lookup takes constant time and creates no new object on a hit.
		// The element is returned as it is stored. Entries that contain tokens such as %c0%,
		// %k16%, X, XXX or {name} come back with those tokens unreplaced, and trailing spaces in
		// some entries are kept.
		String str =  textTable[index];		
		// Every element in the textTable literal is a non-null string literal, so this branch runs
		// only if some code later stores null into a slot. The array reference is final, but its
		// elements are not.
		if ( str == null ) {
			// The fallback turns the index into its decimal text. If textTable[12] had been set to
			// null, getText(12) would return "12", so a missing string shows up as a number on
			// screen instead of as a null.
			str = String.valueOf(index);
		}
		// The value is never null. It is either the stored entry or the index as text, so callers
		// can use it without a null check.
		return str;
	}
	

	/**
	 * Each string's index is its position in this array. The trailing // N comments are only
	 * labels and play no part in the lookup. Putting a new entry in the middle or removing one
	 * shifts every later index, and any getText call that uses a fixed number would then get
	 * different text. Adding entries only at the end keeps existing indices stable. Several
	 * identical literals occur at different indices, and one of them also appears with a trailing
	 * space, so looking up the index from the text would not give a unique answer. Entries such as
	 * 15, 18 and 21 share a pattern of tokens around a slash, but getText treats them like any
	 * other string.
	 */
	public static final String[] textTable = new String[]{
		
		"\u8bf7\u68c0\u67e5\u8054\u7f51\u8bbe\u7f6e",											//0
		"\u97f3\u4e50",											//1
		"\u97f3\u6548",											//2
		"\u5f3a\u5316\u4e00\u6b21\u5f39\u5f13",											//3
		"\u5f3a\u5316\u57ce\u5899\u5230\u6700\u9ad8\u7ea7",											//4
		"\u51fb\u8d25\u4e00\u6b21BOSS",											//5
		"\u7d2f\u8ba1\u4f7f\u7528100\u4e2a\u9053\u5177",											//6
		"\u7d2f\u8ba1\u8bc4\u4ef7100\u9897\u661f\u661f",											//7
		"\u83b7\u5f971\u5f20\u4e09\u661f\u5361",											//8
		"\u4e09\u661f\u8bc4\u4ef7\u901a\u8fc760\u5173",											//9
		"\u7d2f\u8ba1\u4f7f\u7528100\u6b21\u71c3\u70e7",											//10
		"\u96c6\u9f5010\u79cd\u4e09\u661f\u852c\u83dc",											//11
		"\u5931\u8d25",											//12
		"%c0%\u5b88\u536b\u57ce\u5899",											//13
		"%c0%\u602a\u7269\u653b\u51fb\u57ce\u5899\u7684\u6b21\u6570\u5c0f\u4e8e%k16%\u6b21",											//14
		"%c1%%k15%%c0%/%k16%",											//15
		"%c0%\u6e38\u620f\u5f97\u5206",											//16
		"%c0%\u8fbe\u5230%k18%\u5206",											//17
		"%c1%%k17%%c0%/%k18%",											//18
		"%c0%\u4f7f\u7528\u71c3\u70e7",											//19
		"%c0%\u6e38\u620f\u4e2d\u4f7f\u7528%k20%\u6b21\u71c3\u70e7",											//20
		"%c1%%k19%%c0%/%k20%",											//21
		"%c0%\u84c4\u52bf\u5f85\u53d1",											//22
		"%c0%\u6e38\u620f\u5f00\u59cb\u540e%k22%\u79d2\u5185\u4e0d\u4f7f\u7528\u852c\u83dc\u5f39\u5c04",											//23
		"%c1%%k21%%c0%/%k22%",											//24
		"%c0%\u7279\u6b8a\u6548\u679c",											//25
		"%c0%\u6e38\u620f\u4e2d\u603b\u5171\u4f7f%k24%\u4e2a\u602a\u7269\u5904\u4e8e\u5f02\u5e38\u72b6\u6001",											//26
		"%c1%%k23%%c0%/%k24%",											//27
		"%c0%\u852c\u83dc\u4f19\u4f34",											//28
		"%c0%\u4f7f\u7528\u4efb\u610f\u852c\u83dc\u4f19\u4f34\u6b21\u6570\u8fbe\u5230%k26%\u6b21",											//29
		"%c1%%k25%%c0%/%k26%",											//30
		"%c0%\u6025\u901f\u901a\u5173",											//31
		"%c0%\u5728%k28%\u79d2\u5185\u5b8c\u6210\u6e38\u620f",											//32
		"%c1%%k27%%c0%/%k28%",											//33
		"%c0%\u4e25\u7981\u8d77\u8df3",											//34
		"%c0%\u78b0\u5230\u8df3\u677f\u7684\u602a\u7269\u5c0f\u4e8e%k30%\u4e2a",											//35
		"%c1%%k29%%c0%/%k30%",											//36
		"%c0%\u65f6\u7a7a\u7a7f\u68ad",											//37
		"%c0%\u4f7f%k32%\u4e2a\u4ee5\u4e0a\u852c\u83dc\u7a7f\u8d8a\u65f6\u7a7a\u95e8",											//38
		"%c1%%k31%%c0%/%k32%",											//39
		"%c0%\u963b\u6b62\u62a5\u8b66",											//40
		"%c0%\u8b66\u62a5\u5668\u89e6\u53d1%k34%\u6b21\u4ee5\u4e0b",											//41
		"%c1%%k33%%c0%/%k34%",											//42
		"%c0%\u71c3\u70e7\u51fb\u6740",											//43
		"%c0%\u7528\u71c3\u70e7\u7684\u852c\u83dc\u51fb\u8d25%k36%\u4e2a\u602a\u7269",											//44
		"%c1%%k35%%c0%/%k36%",											//45
		"%c0%\u7ef4\u6301\u8840\u91cf",											//46
		"%c0%\u57ce\u5899\u8840\u91cf\u5728%k14%%\u4ee5\u4e0a\u5b8c\u6210\u6e38\u620f",											//47
		"%c1%%k13%%c0%/%k14%",											//48
		"%c0%\u5173\u5361\u8fc7\u5173",											//49
		"%c0%\u901a\u8fc7\u5b8c\u6210\u5173\u5361",											//50
		"\u961f\u957f",											//51
		"\u961f\u5458",											//52
		"\u5f3a\u5316",											//53
		"\u9053\u5177",											//54
		"\u597d\u53cb",											//55
		"\u83b7\u5f97X\u94bb\u77f3",											//56
		"\u83b7\u5f97X\u91d1\u5e01",											//57
		"\u83b7\u5f97X\u5361\u7247",											//58
		"\u83b7\u5f97X\u70b9\u4f53\u529b",											//59
		"\u9700\u8981\u8fbe\u5230X\u9897\u661f\u661f\u89e3\u9501",											//60
		"\u82b1\u8d39X\u9897\u94bb\u77f3\u89e3\u9501",											//61
		"\u91d1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c",											//62
		"\u94bb\u77f3\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c",											//63
		"\u4f53\u529b\u4e0d\u8db3\uff0c\u8bf7\u8d2d\u4e70",											//64
		"\u8d2d\u4e70\u6210\u529f",											//65
		"\u5931\u8d25\u4e86\uff0c\u8bf7\u91cd\u8bd5",											//66
		"XXX\u5411\u4f60\u8bf7\u6c42\u4e00\u9897\u7231\u5fc3",											//67
		"XXX\u53d1\u4e86\u4e00\u9897\u7231\u5fc3\u7ed9\u4f60",											//68
		"\u5347\u7ea7\u5f39\u5f13\u66b4\u51fb",											//69
		"\u5347\u7ea7\u7bf1\u7b06\u8840\u91cf",											//70
		"\u5347\u7ea7\u71c3\u70e7\u65f6\u95f4",											//71
		"\u5347\u7ea7\u71c3\u70e7\u5a01\u529b",											//72
		"\u62bd\u4e00\u5f20\u5361\u7247",											//73
		"\u62bd\u4e09\u5f20\u5361\u7247",											//74
		"\u62bd\u516d\u5f20\u5361\u7247",											//75
		"\u62bd\u4e5d\u5f20\u5361\u7247",											//76
		"\u767b\u9646FACEBOOK\u5f00\u542f\u795e\u79d8\u529f\u80fd",											//77
		"\u767b\u9646\u60a8\u7684FACEBOOK",											//78
		"\u6536\u83b7",											//79
		"\u79cd\u690d",											//80
		"\u8fd8\u5269X\u5206\u949f",											//81
		"\u62c9\u52a8\u5f39\u5f13,\u7784\u51c6\u53d1\u5c04\uff01",											//82
		"\u8fde\u7eed\u547d\u4e2d\u79ef\u6512\u71c3\u70e7\u69fd\uff01",											//83
		"\u62d6\u52a8\u5f39\u5f13\uff0c\u84c4\u529b2\u79d2\uff01",											//84
        "\u70b9\u51fb\u5546\u5e97\uff0c\u53ef\u4ee5\u62bd\u5361\u548c\u5347\u7ea7\u54e6\uff01",                     //85
        "\u70b9\u51fb\u5b9d\u7bb1\uff0c\u7bb1\u5b50\u91cc\u90fd\u85cf\u7740\u4ec0\u4e48\uff1f",                      //86
        "\u62c9\u52a8\u5f39\u5f13\uff0c\u62bd\u53d6\u5361\u7247\uff01",                                           //87
        "\u70b9\u51fb\u5361\u69fd",                                                                   //88
        "\u6d88\u8017\u4e00\u5f20\u5361\u7247\u5c31\u53ef\u4ee5\u53ec\u5524\u4f19\u4f34\u54af",                         //89
        "\u672a\u4f7f\u7528",                                                                        //90 
        "\u88c5\u4e0a\u9053\u5177\uff0c\u53ef\u5728\u6e38\u620f\u4e2d\u4f7f\u7528\uff01",                             //91
        "\u672a\u4f7f\u7528",                                                                        //92
        "\u70b9\u51fb\u9053\u5177\uff0c\u611f\u53d7\u9053\u5177\u7684\u5a01\u529b",                                 //93
        "\u70b9\u51fb\u4f19\u4f34\uff0c\u627e\u4e2a\u5e2e\u624b\u6b3a\u8d1f\u602a\u7269",                               //94
        "\u70b9\u51fb\u4e71\u821e\u6309\u952e\uff0c\u770b\u770b\u4f1a\u53d1\u751f\u4ec0\u4e48",                         //95
        "\u6ed1\u52a8\u5c4f\u5e55\uff0c\u8ba9\u602a\u7269\u89c1\u4e0a\u5e1d\u53bb\u5427",                             //96
        "\u70b9\u51fb\u597d\u53cb\u63f4\u52a9",                                                        // 97
        "\u70b9\u51fb\u5c0f\u756a\u8304\u5934\u50cf\u8bf7\u6c42\u589e\u63f4 ",                                //98
        "\u70b9\u51fb\u5f00\u59cb\u611f\u53d7\u5c0f\u756a\u8304\u7684\u70ed\u60c5\u5427",                                                  //99
        "\u70b9\u51fb\u5c0f\u756a\u756a\uff0c\u91ca\u653e\u4ed6\u7684\u8d85\u7ea7\u80fd\u91cf",                                                //100
        "\u852c\u83dc\u4e50\u56ed\u5df2\u5f00\u542f\uff0c\u5feb\u53bb\u770b\u770b\u5427",                                                      //101
        "\u70b9\u51fb\u767b\u9646\u53ef\u4ee5\u4f53\u9a8c\u65b0\u529f\u80fd",                                             //102
        "\u70b9\u51fb\u6536\u83b7\u4e00\u9897\u7231\u5fc3\u5427",                                                      //103
        "\u64ad\u4e0b\u79cd\u5b50\uff0c\u65f6\u95f4\u5230\u4e86\u53ef\u4ee5\u6536\u83b7\u54e6",                                              //104
        "\u70b9\u51fb\u597d\u53cb\u5934\u50cf\uff0c\u6084\u6084\u62ff\u8d70\u670b\u53cb\u7684\u6536\u83b7\u5427",                                          //105
        "\u54c1\u8d28\u5df2\u8fbe\u4e0a\u9650",                                                        // 106
		"\u672a\u767b\u5f55facebook",                                                                            // 107
		"\u6ca1\u6709\u597d\u53cb",                                                                            // 108
		"\u5411{name}\u7d22\u8981\u4f53\u529b",                                                                        // 109
		"\u8bf7\u6c42\u4f53\u529b",                                                                            // 110
		"\u63a5\u53d7\u8bf7\u6c42",                                                                            // 111
		"\u76f4\u63a5\u89e3\u9501",                                                                        // 112
		"\u6253\u5f00",                                                                                // 113
		"\u5173\u95ed",                                                                                // 114
		"\u767b\u5f55",                                                                                // 115
		"\u53d6\u6d88",                                                                                // 116
		"\u5956\u52b1",                                                                            //117
        "RMB\u4e0d\u8db3",                                                                        // 118
        "\u94bb\u77f3",                                                                                // 119
        "\u91d1\u5e01",                                                                                // 120
        "\u5361\u724c",                                                                                // 121
        "\u6b22\u8fce\u6765\u5230\u852c\u83dc\u4e16\u754c\uff01",                                                                                // 122
        "\u672a\u4f7f\u7528 ",                                                                        //123
		"\u8fd9\u662f\u4efb\u52a1\u754c\u9762\uff0c\u5b8c\u6210\u4efb\u52a1\u53ef\u8d62\u53d6\u4e30\u539a\u5956\u52b1\uff01",                                //124
		"\u8fd9\u662f\u88c5\u5907\u754c\u9762\uff0c\u5e26\u4e0a\u5c0f\u756a\u8304\u8fdb\u5165\u6e38\u620f\u5427\uff01",                                       //125
		"\u5de6\u53f3\u62d6\u52a8\u5f39\u5f13\uff0c\u6539\u53d8\u5c04\u51fb\u65b9\u5411",                                      //126
		"\u6765\u770b\u770b\u4f60\u5f97\u5230\u4e86\u4ec0\u4e48 ",                                        //127
		"\u5361\u7247\u5e93\u5f00\u542f\u54af\uff0c\u8fdb\u53bb\u901b\u901b\u5427\uff01",                                           //128
        "\u70b9\u51fb\u5c0f\u5361\u7247\uff0c\u6d4f\u89c8\u5361\u7247\u5c5e\u6027\uff01",                                              //129
        "\u672a\u4f7f\u7528",                                                                     //130
        "\u672a\u4f7f\u7528",                                                                     //131
        "\u957f\u6309\u4f19\u4f34\u5361\u53ef\u4ee5\u67e5\u770b\u5c5e\u6027",                                                          //132
        "\u70b9\u51fb\u5206\u4eab\uff0c\u9996\u6b21\u5206\u4eab\u83b7\u5f97100\u91d1\u5e01\u54e6\uff01",                                   //133
        "\u672a\u4f7f\u7528",                                                                        // 134
        "\u672a\u4f7f\u7528",
        "\u672a\u4f7f\u7528",
        "\u672a\u4f7f\u7528",
        "\u88c5\u4e0a\u5f3a\u5316\u5361\uff0c\u6e38\u620f\u66f4\u8f7b\u677e\uff01",                                                        //138
        "\u672a\u4f7f\u7528",                                                                     //139
        "\u770b\uff01\u71c3\u70e7\u69fd\u7684\u80fd\u91cf\u50a8\u6ee1\u4e86\uff01",
        "\u8ff7\u96fe\u4f1a\u906e\u6321\u89c6\u7ebf\uff0c\u7528\u624b\u6307\u6765\u9a71\u6563\u8ff7\u96fe\u5427",
        "\u5c0f\u84dd\u602a\u51fa\u73b0\u4e86\uff0c\u5feb\u53bb\u593a\u53d6\u4ed6\u7684\u5b9d\u85cf\uff01",
        "\u5361\u7247\u8d29\u5356\u529f\u80fd\u5f00\u542f\u4e86\uff0c\u5feb\u53bb\u770b\u770b\u5427\uff01",                                               //143
        "\u70b9\u51fb\u8981\u51fa\u552e\u7684\u5361\u7247",
        "\u70b9\u51fb\u51fa\u552e",
        "\u4f53\u529b\u5df2\u8fbe\u4e0a\u9650",
        "\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f",
        "\u6b22\u8fce\u56de\u5230\u6e38\u620f\uff01",                                                     //148
        "\u662f\u5426\u9700\u8981\u89e3\u9501?",
        "\u5408\u7406\u4f7f\u7528\u9053\u5177\uff0c\u80fd\u591f\u5e2e\u52a9\u4f60\u901a\u8fc7\u5173\u5361\u54e6\uff01",                                         //150
        "\u5546\u5e97\u4e2d\u53ef\u4ee5\u62bd\u53d6\u5f3a\u529b\u5361\u7247\u54e6\uff01",
        "\u5f3a\u529b\u7684\u5f39\u5f13\u548c\u57ce\u5899\u80fd\u591f\u8ba9\u4f60\u53d8\u7684\u66f4\u5f3a\u5927\uff01",
        "\u7f3a\u5c11\u91d1\u5e01\u7684\u8bdd\uff0c\u53ef\u4ee5\u53bb\u7b80\u5355\u7684\u5173\u5361\u6253\u602a\u5237\u91d1\u5e01\u54e6\uff01",                       //153
        "\u4f7f\u7528\u4e71\u821e\u53ea\u8981\u6ed1\u52a8\u624b\u6307\u5c31\u80fd\u6d88\u706d\u602a\u7269\u54e6\uff01",
        "\u6218\u6597\u4e2d\u53ef\u4ee5\u5c1d\u8bd5\u4f7f\u7528\u597d\u53cb\u63f4\u52a9\u6765\u5e2e\u52a9\u8fc7\u5173\uff01",                                         //155
        "\u83dc\u56ed\u53ef\u4ee5\u79cd\u690d\u6536\u83b7\u5361\u7247\u3001\u91d1\u5e01\u3001\u7231\u5fc3\u54e6\uff01",
        "\u6bcf\u6b21\u4f7f\u7528\u5361\u7247\u53ef\u662f\u4f1a\u6d88\u8017\u5361\u7247\u6570\u91cf\u7684\u54e6\uff01",                             //157
        "20\u5173\u540e\u5f00\u542f ",                                     //158
        "40\u5173\u540e\u5f00\u542f",                                     //159
        "100\u94bb\u77f3\u5f00\u542f",                                //160
        "\u64ad\u4e0b\u79cd\u5b50\uff0c\u53ef\u4ee5\u79cd\u51fa\u968f\u673a\u7684\u4f5c\u7269",                                          //161
        "\u7b49\u5f85\u4e00\u4f1a\u513f\uff0c\u5c31\u53ef\u4ee5\u6210\u719f\u6536\u83b7\u4e86 ",                                          //162
        "\u4f7f\u7528\u6d12\u6c34\u58f6\u53ef\u4ee5\u52a0\u901f\u4f5c\u7269\u751f\u957f\u54e6\uff01",                                          //163
        "\u606d\u559c\u4f60\u53ef\u4ee5\u6536\u83b7\u4e00\u4e2a\u5b9d\u7bb1",                                        //164
        "\u6253\u5f00\u4f60\u7684\u5b9d\u7bb1\uff0c\u770b\u770b\u91cc\u9762\u6709\u4ec0\u4e48",                                               //165
        "\u79cd\u690d\u4e2d\u4f7f\u7528\u94f2\u5b50\uff0c\u53ef\u4ee5\u53bb\u9664\u4f60\u4e0d\u60f3\u8981\u7684\u4f5c\u7269\u54e6",                            //166
        "\u4e0b\u65b9\u53ef\u4ee5\u8d2d\u4e70\u5de5\u5177\u54e6",                                                  //167
        "\u4f7f\u7528\u201c\u4e00\u952e\u6210\u719f\u201d\u80fd\u4f7f\u6240\u6709\u4f5c\u7269\u7acb\u5373\u6210\u719f",
        "\u82b1\u8d39100\u94bb\u77f3\u5f00\u542f\u5417\uff1f",                                                      //169
        "\u662f\u5426\u53bb\u9664\u8be5\u4f5c\u7269\uff1f",
        "\u6253\u5f00\u795e\u79d8\u5b9d\u7bb1\u5417\uff1f",
        "\u9053\u5177\u4e0d\u8db3\u8bf7\u8d2d\u4e70\uff01",
        "\u8ba9\u5168\u90e8\u4f5c\u7269\u6210\u719f\u5427\uff01",                                                //173
        "\u7b2c1\u5173\u5b8c\u6210\u540e\u89e3\u9501",
        "\u7b2c14\u5173\u5b8c\u6210\u540e\u89e3\u9501",
        "\u82b1\u8d39100\u94bb\u77f3\u89e3\u9501 ",
        "\u7b2c3\u5173\u5b8c\u6210\u540e\u89e3\u9501",
        "\u7b2c4\u5173\u5b8c\u6210\u540e\u89e3\u9501",                                                //178
        "\u82b1\u8d39100\u94bb\u77f3\u89e3\u9501",
        "\u7b2c6\u5173\u5b8c\u6210\u540e\u89e3\u9501",
	};
	
}
