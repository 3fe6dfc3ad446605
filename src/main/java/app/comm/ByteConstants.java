/*
 * Holds tag identifiers as byte arrays plus two single-byte values, all public static fields with
 * no methods, so other classes read them directly by name. Each array carries the hex digits of
 * its field name as Java signed bytes: any byte of 0x80 or more is stored negative, so 0x9F
 * becomes 159 − 256 = −97, which makes TAG_9F26 {-97, 38} with 38 being 0x26. One-byte and
 * two-byte arrays sit in one flat list, so callers take the tag length from the array itself. The
 * fields are not final and each name holds one shared array, so writing into an element or
 * reassigning a field changes it for every reader.
 */
package app.comm;

/// <summary>
/// 标签常量
/// </summary>
public final class ByteConstants {
        public static byte[] TAG_9F26 = new byte[] {-97, 38};
        public static byte[] TAG_9F42 = new byte[] {-97, 66};
        public static byte[] TAG_9F44 = new byte[] {-97, 68};
        public static byte[] TAG_9F05 = new byte[] {-97, 5};
        /**
         * Tags led by 0x5F stay positive because 0x5F = 95 is below 128; 0x25 = 37 completes
         * TAG_5F25 as {95, 37}.
         */
        public static byte[] TAG_5F25 = new byte[] {95, 37};
        public static byte[] TAG_5F24 = new byte[] {95, 36};
        /**
         * Single-byte tags of 0x80 or more are negative: 0x94 is 148, stored as 148 − 256 = −108.
         */
        public static byte[] TAG_94 = new byte[] {-108};
        /**
         * Below 0x80 the stored value is the hex read as decimal, with no sign change: 0x4F = 79.
         */
        public static byte[] TAG_4F = new byte[] {79};
        public static byte[] TAG_82 = new byte[] {-126};
        public static byte[] TAG_50 = new byte[] {80};
        public static byte[] TAG_9F12 = new byte[] {-97, 18};
        public static byte[] TAG_5A = new byte[] {90};
        public static byte[] TAG_5F34 = new byte[] {95, 52};
        public static byte[] TAG_87 = new byte[] {-121};
        public static byte[] TAG_9F3B = new byte[] {-97, 59};
        public static byte[] TAG_9F43 = new byte[] {-97, 67};
        public static byte[] TAG_61 = new byte[] {97};
        public static byte[] TAG_9F36 = new byte[] {-97, 54};
        public static byte[] TAG_9F07 = new byte[] {-97, 7};
        public static byte[] TAG_9F08 = new byte[] {-97, 8};
        public static byte[] TAG_5F54 = new byte[] {95, 84};
        public static byte[] TAG_8C = new byte[] {-116};
        public static byte[] TAG_8D = new byte[] {-115};
        public static byte[] TAG_5F20 = new byte[] {95, 32};
        public static byte[] TAG_9F0B = new byte[] {-97, 11};
        public static byte[] TAG_8E = new byte[] {-114};
        public static byte[] TAG_8F = new byte[] {-113};
        public static byte[] TAG_9F27 = new byte[] {-97, 39};
        public static byte[] TAG_9F45 = new byte[] {-97, 69};
        public static byte[] TAG_84 = new byte[] {-124};
        public static byte[] TAG_9D = new byte[] {-99};
        public static byte[] TAG_73 = new byte[] {115};
        public static byte[] TAG_9F49 = new byte[] {-97, 73};
        /**
         * The only tag led by 0xBF: 191 − 256 = −65, followed by 0x0C = 12.
         */
        public static byte[] TAG_BF0C = new byte[] {-65, 12};
        public static byte[] TAG_A5 = new byte[] {-91};
        public static byte[] TAG_6F = new byte[] {111};
        public static byte[] TAG_9F4C = new byte[] {-97, 76};
        public static byte[] TAG_9F2D = new byte[] {-97, 45};
        public static byte[] TAG_9F2E = new byte[] {-97, 46};
        public static byte[] TAG_9F2F = new byte[] {-97, 47};
        public static byte[] TAG_9F46 = new byte[] {-97, 70};
        public static byte[] TAG_9F47 = new byte[] {-97, 71};
        public static byte[] TAG_9F48 = new byte[] {-97, 72};
        public static byte[] TAG_5F53 = new byte[] {95, 83};
        public static byte[] TAG_9F0D = new byte[] {-97, 13};
        public static byte[] TAG_9F0E = new byte[] {-97, 14};
        public static byte[] TAG_9F0F = new byte[] {-97, 15};
        public static byte[] TAG_9F10 = new byte[] {-97, 16};
        public static byte[] TAG_9F11 = new byte[] {-97, 17};
        public static byte[] TAG_5F28 = new byte[] {95, 40};
        public static byte[] TAG_5F55 = new byte[] {95, 85};
        public static byte[] TAG_5F56 = new byte[] {95, 86};
        public static byte[] TAG_42 = new byte[] {66};
        public static byte[] TAG_90 = new byte[] {-112};
        public static byte[] TAG_9F32 = new byte[] {-97, 50};
        public static byte[] TAG_92 = new byte[] {-110};
        public static byte[] TAG_5F50 = new byte[] {95, 80};
        public static byte[] TAG_5F2D = new byte[] {95, 45};
        public static byte[] TAG_9F13 = new byte[] {-97, 19};
        public static byte[] TAG_9F14 = new byte[] {-97, 20};
        public static byte[] TAG_9F17 = new byte[] {-97, 23};
        public static byte[] TAG_9F38 = new byte[] {-97, 56};
        public static byte[] TAG_80 = new byte[] {-128};
        public static byte[] TAG_77 = new byte[] {119};
        public static byte[] TAG_5F30 = new byte[] {95, 48};
        public static byte[] TAG_88 = new byte[] {-120};
        public static byte[] TAG_9F4B = new byte[] {-97, 75};
        public static byte[] TAG_93 = new byte[] {-109};
        public static byte[] TAG_9F4A = new byte[] {-97, 74};
        public static byte[] TAG_9F1F = new byte[] {-97, 31};
        public static byte[] TAG_9F20 = new byte[] {-97, 32};
        public static byte[] TAG_57 = new byte[] {87};
        public static byte[] TAG_97 = new byte[] {-105};
        public static byte[] TAG_9F23 = new byte[] {-97, 35};
        public static byte[] TAG_70 = new byte[] {112};
        public static byte[] TAG_9F61 = new byte[] {-97, 97};
        public static byte[] TAG_9F62 = new byte[] {-97, 98};
        public static byte[] TAG_9F4D = new byte[] {-97, 77};
        public static byte[] TAG_9F4F = new byte[] {-97, 79};
        /**
         * Tags led by 0xDF carry −33, since 0xDF = 223 and 223 − 256 = −33; here 0x4D = 77
         * follows.
         */
        public static byte[] TAG_DF4D = new byte[] {-33, 77};
        public static byte[] TAG_9F69 = new byte[] {-97, 105};
        public static byte[] TAG_9F63 = new byte[] {-97, 99};
        public static byte[] TAG_9F01 = new byte[] {-97, 1};
        public static byte[] TAG_9F40 = new byte[] {-97, 64};
        public static byte[] TAG_81 = new byte[] {-127};
        public static byte[] TAG_9F02 = new byte[] {-97, 2};
        public static byte[] TAG_9F04 = new byte[] {-97, 4};
        public static byte[] TAG_9F03 = new byte[] {-97, 3};
        public static byte[] TAG_9F3A = new byte[] {-97, 58};
        public static byte[] TAG_9F06 = new byte[] {-97, 6};
        public static byte[] TAG_9F09 = new byte[] {-97, 9};
        public static byte[] TAG_5F57 = new byte[] {95, 87};
        public static byte[] TAG_8A = new byte[] {-118};
        public static byte[] TAG_9F34 = new byte[] {-97, 52};
        public static byte[] TAG_9F22 = new byte[] {-97, 34};
        public static byte[] TAG_9F1E = new byte[] {-97, 30};
        public static byte[] TAG_83 = new byte[] {-125};
        public static byte[] TAG_86 = new byte[] {-122};
        public static byte[] TAG_9F18 = new byte[] {-97, 24};
        public static byte[] TAG_9F15 = new byte[] {-97, 21};
        public static byte[] TAG_9F16 = new byte[] {-97, 22};
        public static byte[] TAG_9F39 = new byte[] {-97, 57};
        public static byte[] TAG_9F33 = new byte[] {-97, 51};
        public static byte[] TAG_9F1A = new byte[] {-97, 26};
        public static byte[] TAG_9F1B = new byte[] {-97, 27};
        public static byte[] TAG_9F1C = new byte[] {-97, 28};
        public static byte[] TAG_9F1D = new byte[] {-97, 29};
        public static byte[] TAG_9F35 = new byte[] {-97, 53};
        public static byte[] TAG_95 = new byte[] {-107};
        public static byte[] TAG_98 = new byte[] {-104};
        public static byte[] TAG_5F2A = new byte[] {95, 42};
        public static byte[] TAG_5F36 = new byte[] {95, 54};
        public static byte[] TAG_9A = new byte[] {-102};
        public static byte[] TAG_99 = new byte[] {-103};
        public static byte[] TAG_9F3C = new byte[] {-97, 60};
        public static byte[] TAG_9F3D = new byte[] {-97, 61};
        public static byte[] TAG_9F41 = new byte[] {-97, 65};
        public static byte[] TAG_9B = new byte[] {-101};
        public static byte[] TAG_9F21 = new byte[] {-97, 33};
        public static byte[] TAG_9C = new byte[] {-100};
        public static byte[] TAG_9F37 = new byte[] {-97, 55};
        //终端自定义
        public static byte[] TAG_9F4E = new byte[] { -97, 78 };
        public static byte[] TAG_89 = new byte[] { -119 };
        public static byte[] TAG_91 = new byte[] { -111 };

        public static byte[] TAG_71 = new byte[] { 113 };
        public static byte[] TAG_72 = new byte[] { 114 };
        
        /**
         * Plain bytes rather than arrays: 63 is 0x3F, and 127 is 0x7F, the largest positive value
         * a Java byte holds.
         */
        public static byte BYTE_3F = 63;
        public static byte BYTE_7F = 127;

        /**
         * The DF tags here are declared out of numeric order (DF01, then DF11 to DF18, then DF02
         * to DF07); each second byte follows the hex, so DF11 is 17, not 11, and DF18 is 24.
         */
        public static byte[] TAG_DF01 = new byte[] { -33, 1 };
        
        public static byte[] TAG_DF11 = new byte[] { -33, 17 };
        
        public static byte[] TAG_DF12 = new byte[] { -33, 18 };
        
        public static byte[] TAG_DF13 = new byte[] { -33, 19 };
        
        public static byte[] TAG_DF14 = new byte[] { -33, 20 };
        
        public static byte[] TAG_DF15 = new byte[] { -33, 21 };
        
        public static byte[] TAG_DF16 = new byte[] { -33, 22 };
        
        public static byte[] TAG_DF17 = new byte[] { -33, 23 };
        
        public static byte[] TAG_DF18 = new byte[] { -33, 24 };

        public static byte[] TAG_DF02 = new byte[] { -33, 2 };
        
        public static byte[] TAG_DF03 = new byte[] { -33, 3 };
        
        public static byte[] TAG_DF04 = new byte[] { -33, 4 };
        
        public static byte[] TAG_DF05 = new byte[] { -33, 5 };
        
        public static byte[] TAG_DF06 = new byte[] { -33, 6 };
        
        public static byte[] TAG_DF07 = new byte[] { -33, 7 };

        public static byte[] TAG_DF31 = new byte[] { -33, 49 };

        public static byte[] TAG_DF69 = new byte[] { -33, 105 };

        /**
         * Holds the same bytes as TAG_9F63 but is a separate array, so TAG_9F63 == TAG_9F63_ALT is
         * false; only a content comparison such as java.util.Arrays.equals treats them as equal.
         */
        public static byte[] TAG_9F63_ALT = new byte[] { -97, 99};

        /**
         * Single-byte tags from 0xB0 to 0xC6 are all negative: 0xB0 = 176 − 256 = −80 and 0xC6 =
         * 198 − 256 = −58.
         */
        public static byte[] TAG_B0 = new byte[] { -80};
	public static byte[] TAG_B1 = new byte[] { -79};	
	public static byte[] TAG_B2 = new byte[] { -78};	
	public static byte[] TAG_B3 = new byte[] { -77};	
	public static byte[] TAG_B4 = new byte[] { -76};	
	public static byte[] TAG_B8 = new byte[] { -72};	
	public static byte[] TAG_B9 = new byte[] { -71};	
	public static byte[] TAG_BD = new byte[] { -67};	
	public static byte[] TAG_BE = new byte[] { -66};	
	public static byte[] TAG_BA = new byte[] { -70};	
	public static byte[] TAG_BB = new byte[] { -69};	
	public static byte[] TAG_C5 = new byte[] { -59};	
	public static byte[] TAG_C6 = new byte[] { -58};

        /**
         * 0x79 = 121 and 0x77 = 119; the DF7x tags here and the 9F7x tags below share second bytes
         * and differ only in the lead byte, −33 versus −97.
         */
        public static byte[] TAG_DF79 = new byte[] {-33,121};
        public static byte[] TAG_DF77 = new byte[] {-33,119};
        public static byte[] TAG_DF78 = new byte[] {-33,120};
        public static byte[] TAG_DF76 = new byte[] {-33,118};
        public static byte[] TAG_DF71 = new byte[] {-33,113};
        public static byte[] TAG_9F79 = new byte[] {-97,121};
        public static byte[] TAG_9F77 = new byte[] {-97,119};
        public static byte[] TAG_9F74 = new byte[] {-97,116};
        public static byte[] TAG_9F78 = new byte[] {-97,120};
        public static byte[] TAG_9F6D = new byte[] {-97,109};
        public static byte[] TAG_9F51 = new byte[] {-97,81};
        public static byte[] TAG_9F7A = new byte[] {-97,122};
        public static byte[] TAG_9F7B = new byte[] {-97,123};
        public static byte[] TAG_DF4F = new byte[] {-33,79};

        /**
         * Same bytes as TAG_DF79 in a distinct array, so a reference check between the two fails
         * while their contents match.
         */
        public static byte[] TAG_DF79_ALT = new byte[] {-33,121};
        public static byte[] TAG_9F66 = new byte[] {-97,102};
        
	/**
	 * The second byte follows the hex, not the decimal look of the name: DF19 ends in 25 and DF20
	 * ends in 32, seven apart.
	 */
	public static byte[] TAG_DF19 = new byte[] {-33,25}; 
	public static byte[] TAG_DF20 = new byte[] {-33,32};

	public static byte[] TAG_9F5D = new byte[] {-97,93};

	/**
	 * 0x6C = 108 after the −97 lead; the next line's 0x21 gives 33 after −33.
	 */
	public static byte[] TAG_9F6C = new byte[] {-97,108};
	public static byte[] TAG_DF21 = new byte[] {-33,33};
}
