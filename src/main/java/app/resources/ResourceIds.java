/*
 * Holds two kinds of fixed data: int constants whose values are small non-negative positions, and
 * int arrays of large values grouped into sets. An index constant only has meaning as a subscript
 * into whichever array it is used with, so it must stay below that array's length. The same value
 * often sits at different positions in different arrays, so a position found in one array says
 * nothing about another. The class has no methods, and all of its state is static and set once
 * when the class is initialized.
 */
package app.resources;

/**
 * Styleable attribute arrays together with the index constants that address
 * entries inside them.
 */
public final class ResourceIds {
    /**
     * Every field of this form is a constant variable, a static final int set from a literal, so
     * the compiler copies its value into each class that reads it. A changed value here reaches
     * other classes only when they are recompiled as well. Reading one of these fields does not by
     * itself initialize this class or build its arrays.
     */
    public static final int upperIndexA0 = 9;
    /**
     * The digit-1 upper names rise by one per letter, from upperIndexA1 = 3 to upperIndexT1 = 22.
     * upperIndexV1 and upperIndexW1 then start again at 0 and 1. A subscript of 22 is only in
     * range for an array of at least 23 entries, such as attrSetW1.
     */
    public static final int upperIndexA1 = 3;
    /**
     * upperIndexA2 and upperIndexB2 hold 15 and 16, well above the other digit-2 upper names,
     * which restart at 0 with upperIndexD2, upperIndexF2 and upperIndexK2. Names that share a
     * digit therefore do not form one continuous sequence, and each value has to be checked on its
     * own.
     */
    public static final int upperIndexA2 = 15;
    /**
     * Several names hold the same number, here 0, as do upperIndexA7, upperIndexB4 and others. The
     * compiler treats them as equal values, so two of them cannot both be case labels of one
     * switch statement without a duplicate-label error.
     */
    public static final int upperIndexA3 = 0;
    /**
     * upperIndexA5 through upperIndexK5 run from 16 to 26. upperIndexL5 then jumps to 29, and the
     * run continues to upperIndexP5 = 33, so no digit-5 upper name holds 27 or 28. A subscript of
     * 33 needs an array of at least 34 entries.
     */
    public static final int upperIndexA5 = 16;
    /**
     * upperIndexA6 and upperIndexB6 sit at 6 and 7. The later digit-6 upper names, upperIndexL6 to
     * upperIndexZ6, run separately from 0 to 14, so upperIndexR6 and upperIndexA6 share the value
     * 6.
     */
    public static final int upperIndexA6 = 6;
    /**
     * upperIndexA7 and upperIndexC7 both hold 0. From upperIndexD7 = 1 the digit-7 upper names
     * rise one per letter to upperIndexZ7 = 23, which needs an array of at least 24 entries.
     */
    public static final int upperIndexA7 = 0;
    /**
     * Read with lowerIndexA8 to lowerIndexZ8 (24 to 49), the digit-8 names count up one per letter
     * through upperIndexE8 = 54, then resume at upperIndexF8 = 57. No name in that run holds 55 or
     * 56. The top value, upperIndexM8 = 64, is in range only for an array of at least 65 entries,
     * which is the length of attrSetUpperB7.
     */
    public static final int upperIndexA8 = 50;
    /**
     * The digit-0 upper names rise by one per letter from upperIndexA0 = 9 to upperIndexZ0 = 34,
     * so an array used with the whole run needs at least 35 entries. A subscript of 34 into the
     * 29-entry attrSetFirst, for example, throws ArrayIndexOutOfBoundsException.
     */
    public static final int upperIndexB0 = 10;
    public static final int upperIndexB1 = 4;
    public static final int upperIndexB2 = 16;
    public static final int upperIndexB3 = 1;
    /**
     * upperIndexB4 to upperIndexD4 give 0 to 2, upperIndexO4 to upperIndexS4 give 0 to 4, and
     * upperIndexU4 to upperIndexZ4 give 0 to 5. These are three separate short runs that each
     * start at 0.
     */
    public static final int upperIndexB4 = 0;
    public static final int upperIndexB5 = 17;
    public static final int upperIndexB6 = 7;
    public static final int upperIndexB8 = 51;
    public static final int upperIndexC0 = 11;
    public static final int upperIndexC1 = 5;
    public static final int upperIndexC3 = 2;
    public static final int upperIndexC4 = 1;
    public static final int upperIndexC5 = 18;
    public static final int upperIndexC7 = 0;
    public static final int upperIndexC8 = 52;
    public static final int upperIndexD0 = 12;
    public static final int upperIndexD1 = 6;
    public static final int upperIndexD2 = 0;
    public static final int upperIndexD4 = 2;
    public static final int upperIndexD5 = 19;
    public static final int upperIndexD7 = 1;
    public static final int upperIndexD8 = 53;
    /**
     * upperIndexE to upperIndexP step from 0 to 11, a 12-value run. An array used with all of them
     * needs at least 12 entries. attrSetUpperD and attrSetUpperR have exactly 12, so for arrays of
     * that size 11 is the last valid subscript.
     */
    public static final int upperIndexE = 0;
    public static final int upperIndexE0 = 13;
    public static final int upperIndexE1 = 7;
    /**
     * The digit-3 upper names restart several times: upperIndexA3 to upperIndexC3 give 0 to 2, and
     * upperIndexE3 starts again at 1. upperIndexH3 = 4 is followed by upperIndexI3 = 6, skipping
     * 5. upperIndexN3 to upperIndexW3 and upperIndexY3 to upperIndexZ3 each begin again at 0.
     */
    public static final int upperIndexE3 = 1;
    public static final int upperIndexE5 = 20;
    public static final int upperIndexE7 = 2;
    public static final int upperIndexE8 = 54;
    public static final int upperIndexF = 1;
    public static final int upperIndexF0 = 14;
    public static final int upperIndexF1 = 8;
    public static final int upperIndexF2 = 0;
    public static final int upperIndexF3 = 2;
    public static final int upperIndexF5 = 21;
    public static final int upperIndexF7 = 3;
    public static final int upperIndexF8 = 57;
    public static final int upperIndexG = 2;
    public static final int upperIndexG0 = 15;
    public static final int upperIndexG1 = 9;
    public static final int upperIndexG2 = 1;
    public static final int upperIndexG3 = 3;
    public static final int upperIndexG5 = 22;
    public static final int upperIndexG7 = 4;
    public static final int upperIndexG8 = 58;
    public static final int upperIndexH = 3;
    public static final int upperIndexH0 = 16;
    public static final int upperIndexH1 = 10;
    public static final int upperIndexH3 = 4;
    public static final int upperIndexH5 = 23;
    public static final int upperIndexH7 = 5;
    public static final int upperIndexH8 = 59;
    public static final int upperIndexI = 4;
    public static final int upperIndexI0 = 17;
    public static final int upperIndexI1 = 11;
    public static final int upperIndexI3 = 6;
    public static final int upperIndexI5 = 24;
    public static final int upperIndexI7 = 6;
    public static final int upperIndexI8 = 60;
    public static final int upperIndexJ = 5;
    public static final int upperIndexJ0 = 18;
    public static final int upperIndexJ1 = 12;
    public static final int upperIndexJ3 = 7;
    public static final int upperIndexJ5 = 25;
    public static final int upperIndexJ7 = 7;
    public static final int upperIndexJ8 = 61;
    public static final int upperIndexK = 6;
    public static final int upperIndexK0 = 19;
    public static final int upperIndexK1 = 13;
    public static final int upperIndexK2 = 0;
    public static final int upperIndexK3 = 8;
    public static final int upperIndexK5 = 26;
    public static final int upperIndexK7 = 8;
    public static final int upperIndexK8 = 62;
    public static final int upperIndexL = 7;
    public static final int upperIndexL0 = 20;
    public static final int upperIndexL1 = 14;
    public static final int upperIndexL2 = 1;
    public static final int upperIndexL3 = 9;
    public static final int upperIndexL5 = 29;
    public static final int upperIndexL6 = 0;
    public static final int upperIndexL7 = 9;
    public static final int upperIndexL8 = 63;
    public static final int upperIndexM = 8;
    public static final int upperIndexM0 = 21;
    public static final int upperIndexM1 = 15;
    public static final int upperIndexM2 = 2;
    public static final int upperIndexM5 = 30;
    public static final int upperIndexM6 = 1;
    public static final int upperIndexM7 = 10;
    public static final int upperIndexM8 = 64;
    public static final int upperIndexN = 9;
    public static final int upperIndexN0 = 22;
    public static final int upperIndexN1 = 16;
    public static final int upperIndexN3 = 0;
    public static final int upperIndexN5 = 31;
    public static final int upperIndexN6 = 2;
    public static final int upperIndexN7 = 11;
    public static final int upperIndexO = 10;
    public static final int upperIndexO0 = 23;
    public static final int upperIndexO1 = 17;
    public static final int upperIndexO3 = 1;
    /**
     * upperIndexO4 = 0 begins the five-value run that ends at upperIndexS4 = 4, which needs an
     * array of at least five entries.
     */
    public static final int upperIndexO4 = 0;
    public static final int upperIndexO5 = 32;
    public static final int upperIndexO6 = 3;
    public static final int upperIndexO7 = 12;
    /**
     * upperIndexO8 to upperIndexQ8 (0 to 2) form a short run apart from the long digit-8 sequence,
     * even though they share its digit.
     */
    public static final int upperIndexO8 = 0;
    public static final int upperIndexP = 11;
    public static final int upperIndexP0 = 24;
    public static final int upperIndexP1 = 18;
    public static final int upperIndexP3 = 2;
    public static final int upperIndexP4 = 1;
    public static final int upperIndexP5 = 33;
    public static final int upperIndexP6 = 4;
    public static final int upperIndexP7 = 13;
    public static final int upperIndexP8 = 1;
    public static final int upperIndexQ0 = 25;
    public static final int upperIndexQ1 = 19;
    public static final int upperIndexQ3 = 3;
    public static final int upperIndexQ4 = 2;
    public static final int upperIndexQ6 = 5;
    public static final int upperIndexQ7 = 14;
    public static final int upperIndexQ8 = 2;
    public static final int upperIndexR0 = 26;
    public static final int upperIndexR1 = 20;
    public static final int upperIndexR3 = 4;
    public static final int upperIndexR4 = 3;
    public static final int upperIndexR6 = 6;
    public static final int upperIndexR7 = 15;
    public static final int upperIndexS0 = 27;
    public static final int upperIndexS1 = 21;
    public static final int upperIndexS3 = 5;
    public static final int upperIndexS4 = 4;
    public static final int upperIndexS6 = 7;
    public static final int upperIndexS7 = 16;
    /**
     * upperIndexT and upperIndexU give 0 and 1, and upperIndexW to upperIndexZ give 0 to 3. A
     * four-entry array such as attrSetT or attrSetNinth accepts every value from 0 to 3.
     */
    public static final int upperIndexT = 0;
    public static final int upperIndexT0 = 28;
    public static final int upperIndexT1 = 22;
    public static final int upperIndexT3 = 6;
    public static final int upperIndexT6 = 8;
    public static final int upperIndexT7 = 17;
    public static final int upperIndexU = 1;
    public static final int upperIndexU0 = 29;
    public static final int upperIndexU3 = 7;
    public static final int upperIndexU4 = 0;
    public static final int upperIndexU6 = 9;
    public static final int upperIndexU7 = 18;
    public static final int upperIndexV0 = 30;
    public static final int upperIndexV1 = 0;
    public static final int upperIndexV3 = 8;
    public static final int upperIndexV4 = 1;
    public static final int upperIndexV6 = 10;
    public static final int upperIndexV7 = 19;
    public static final int upperIndexW = 0;
    public static final int upperIndexW0 = 31;
    public static final int upperIndexW1 = 1;
    public static final int upperIndexW3 = 9;
    public static final int upperIndexW4 = 2;
    /**
     * upperIndexW5 = 0 stands apart from the other digit-5 upper names, which start at 16. It
     * shares its value with many other names here.
     */
    public static final int upperIndexW5 = 0;
    public static final int upperIndexW6 = 11;
    public static final int upperIndexW7 = 20;
    public static final int upperIndexX = 1;
    public static final int upperIndexX0 = 32;
    public static final int upperIndexX4 = 3;
    public static final int upperIndexX6 = 12;
    public static final int upperIndexX7 = 21;
    public static final int upperIndexY = 2;
    public static final int upperIndexY0 = 33;
    public static final int upperIndexY3 = 0;
    public static final int upperIndexY4 = 4;
    public static final int upperIndexY6 = 13;
    public static final int upperIndexY7 = 22;
    public static final int upperIndexZ = 3;
    public static final int upperIndexZ0 = 34;
    public static final int upperIndexZ3 = 1;
    public static final int upperIndexZ4 = 5;
    public static final int upperIndexZ6 = 14;
    public static final int upperIndexZ7 = 23;
    /**
     * lowerIndexA0 to lowerIndexN0 rise from 4 to 17. lowerIndexQ0 and lowerIndexS0 to
     * lowerIndexZ0 start again lower. As a result, lowerIndexQ0 and lowerIndexU0 both hold 3, and
     * lowerIndexA0 and lowerIndexV0 both hold 4.
     */
    public static final int lowerIndexA0 = 4;
    /**
     * lowerIndexA1 to lowerIndexC1 run from 35 to 37, and lowerIndexD1 continues at 39, so no
     * digit-1 lower name holds 38. A subscript of 41 from lowerIndexF1 needs an array of at least
     * 42 entries, the length of attrSetR0.
     */
    public static final int lowerIndexA1 = 35;
    /**
     * lowerIndexA4 to lowerIndexE4 give 2 to 6. lowerIndexF4 jumps to 10, skipping 7 to 9, and
     * lowerIndexG4 gives 11.
     */
    public static final int lowerIndexA4 = 2;
    /**
     * Two digit-5 lower runs overlap. lowerIndexA5 to lowerIndexH5 cover 6 to 13, and lowerIndexK5
     * to lowerIndexZ5 cover 0 to 15. lowerIndexA5 and lowerIndexQ5 therefore both hold 6, and
     * lowerIndexH5 and lowerIndexX5 both hold 13.
     */
    public static final int lowerIndexA5 = 6;
    /**
     * lowerIndexA7 to lowerIndexK7 rise from 15 to 25. lowerIndexM7 to lowerIndexW7 run separately
     * from 0 to 10. After that, lowerIndexX7 = 12 and lowerIndexY7 = 14 skip 11 and 13.
     */
    public static final int lowerIndexA7 = 15;
    public static final int lowerIndexA8 = 24;
    public static final int lowerIndexB0 = 5;
    public static final int lowerIndexB1 = 36;
    public static final int lowerIndexB4 = 3;
    public static final int lowerIndexB5 = 7;
    /**
     * lowerIndexB6, lowerIndexD6 and lowerIndexG6 all hold 0. lowerIndexH6 to lowerIndexP6
     * continue from 1 to 9, and lowerIndexU6 to lowerIndexZ6 restart at 0 and end at 5.
     */
    public static final int lowerIndexB6 = 0;
    public static final int lowerIndexB7 = 16;
    public static final int lowerIndexB8 = 25;
    public static final int lowerIndexC0 = 6;
    public static final int lowerIndexC1 = 37;
    public static final int lowerIndexC4 = 4;
    public static final int lowerIndexC5 = 8;
    public static final int lowerIndexC7 = 17;
    public static final int lowerIndexC8 = 26;
    public static final int lowerIndexD0 = 7;
    public static final int lowerIndexD1 = 39;
    public static final int lowerIndexD4 = 5;
    public static final int lowerIndexD5 = 9;
    public static final int lowerIndexD6 = 0;
    public static final int lowerIndexD7 = 18;
    public static final int lowerIndexD8 = 27;
    public static final int lowerIndexE0 = 8;
    public static final int lowerIndexE1 = 40;
    public static final int lowerIndexE3 = 0;
    public static final int lowerIndexE4 = 6;
    public static final int lowerIndexE5 = 10;
    public static final int lowerIndexE7 = 19;
    public static final int lowerIndexE8 = 28;
    public static final int lowerIndexF0 = 9;
    public static final int lowerIndexF1 = 41;
    public static final int lowerIndexF4 = 10;
    public static final int lowerIndexF5 = 11;
    public static final int lowerIndexF7 = 20;
    public static final int lowerIndexF8 = 29;
    public static final int lowerIndexG0 = 10;
    /**
     * lowerIndexE3 and lowerIndexG3 both hold 0. lowerIndexH3 to lowerIndexW3 rise from 1 to 16,
     * then lowerIndexX3 = 19 skips 17 and 18. lowerIndexY3 = 20 needs an array of at least 21
     * entries, such as attrSetF3.
     */
    public static final int lowerIndexG3 = 0;
    public static final int lowerIndexG4 = 11;
    public static final int lowerIndexG5 = 12;
    public static final int lowerIndexG6 = 0;
    public static final int lowerIndexG7 = 21;
    public static final int lowerIndexG8 = 30;
    public static final int lowerIndexH0 = 11;
    /**
     * lowerIndexH1 to lowerIndexN1 give 0 to 6. After them, lowerIndexQ1 to lowerIndexR1,
     * lowerIndexT1 to lowerIndexV1 and lowerIndexX1 to lowerIndexZ1 are three more short runs that
     * each start again at 0.
     */
    public static final int lowerIndexH1 = 0;
    public static final int lowerIndexH3 = 1;
    public static final int lowerIndexH5 = 13;
    public static final int lowerIndexH6 = 1;
    public static final int lowerIndexH7 = 22;
    public static final int lowerIndexH8 = 31;
    public static final int lowerIndexI0 = 12;
    public static final int lowerIndexI1 = 1;
    public static final int lowerIndexI3 = 2;
    /**
     * lowerIndexI4 and lowerIndexJ4 give 0 and 1. lowerIndexM4 to lowerIndexN4, lowerIndexP4 to
     * lowerIndexQ4, lowerIndexS4 to lowerIndexU4 and lowerIndexW4 to lowerIndexY4 each restart at
     * 0, so the value 0 occurs five times in the digit-4 lower names.
     */
    public static final int lowerIndexI4 = 0;
    public static final int lowerIndexI6 = 2;
    public static final int lowerIndexI7 = 23;
    public static final int lowerIndexI8 = 32;
    public static final int lowerIndexJ0 = 13;
    public static final int lowerIndexJ1 = 2;
    public static final int lowerIndexJ3 = 3;
    public static final int lowerIndexJ4 = 1;
    public static final int lowerIndexJ6 = 3;
    public static final int lowerIndexJ7 = 24;
    public static final int lowerIndexJ8 = 33;
    public static final int lowerIndexK0 = 14;
    public static final int lowerIndexK1 = 3;
    /**
     * lowerIndexN2 to lowerIndexZ2 step from 0 to 12, a 13-value run. An array used with all of
     * them needs at least 13 entries, as attrSetP0 and attrSetUpperV2 have.
     */
    public static final int lowerIndexK2 = 0;
    public static final int lowerIndexK3 = 4;
    public static final int lowerIndexK5 = 0;
    public static final int lowerIndexK6 = 4;
    public static final int lowerIndexK7 = 25;
    public static final int lowerIndexK8 = 34;
    /**
     * lowerIndexL to lowerIndexS count from 0 to 7, which exactly fills an eight-entry array such
     * as attrSetSixth, attrSetTenth or attrSetT6. Adding a ninth name to the run would also need a
     * ninth array entry.
     */
    public static final int lowerIndexL = 0;
    public static final int lowerIndexL0 = 15;
    public static final int lowerIndexL1 = 4;
    public static final int lowerIndexL2 = 1;
    public static final int lowerIndexL3 = 5;
    public static final int lowerIndexL5 = 1;
    public static final int lowerIndexL6 = 5;
    public static final int lowerIndexL8 = 35;
    public static final int lowerIndexM = 1;
    public static final int lowerIndexM0 = 16;
    public static final int lowerIndexM1 = 5;
    public static final int lowerIndexM3 = 6;
    public static final int lowerIndexM4 = 0;
    public static final int lowerIndexM5 = 2;
    public static final int lowerIndexM6 = 6;
    public static final int lowerIndexM7 = 0;
    public static final int lowerIndexM8 = 36;
    public static final int lowerIndexN = 2;
    public static final int lowerIndexN0 = 17;
    public static final int lowerIndexN1 = 6;
    public static final int lowerIndexN2 = 0;
    public static final int lowerIndexN3 = 7;
    public static final int lowerIndexN4 = 1;
    public static final int lowerIndexN5 = 3;
    public static final int lowerIndexN6 = 7;
    public static final int lowerIndexN7 = 1;
    public static final int lowerIndexN8 = 37;
    public static final int lowerIndexO = 3;
    public static final int lowerIndexO2 = 1;
    public static final int lowerIndexO3 = 8;
    public static final int lowerIndexO5 = 4;
    public static final int lowerIndexO6 = 8;
    public static final int lowerIndexO7 = 2;
    public static final int lowerIndexO8 = 38;
    public static final int lowerIndexP = 4;
    public static final int lowerIndexP2 = 2;
    public static final int lowerIndexP3 = 9;
    public static final int lowerIndexP4 = 0;
    public static final int lowerIndexP5 = 5;
    public static final int lowerIndexP6 = 9;
    public static final int lowerIndexP7 = 3;
    public static final int lowerIndexP8 = 39;
    public static final int lowerIndexQ = 5;
    public static final int lowerIndexQ0 = 3;
    public static final int lowerIndexQ1 = 0;
    public static final int lowerIndexQ2 = 3;
    public static final int lowerIndexQ3 = 10;
    public static final int lowerIndexQ4 = 1;
    public static final int lowerIndexQ5 = 6;
    public static final int lowerIndexQ7 = 4;
    public static final int lowerIndexQ8 = 40;
    public static final int lowerIndexR = 6;
    public static final int lowerIndexR1 = 1;
    public static final int lowerIndexR2 = 4;
    public static final int lowerIndexR3 = 11;
    public static final int lowerIndexR5 = 7;
    public static final int lowerIndexR7 = 5;
    public static final int lowerIndexR8 = 41;
    public static final int lowerIndexS = 7;
    public static final int lowerIndexS0 = 0;
    public static final int lowerIndexS2 = 5;
    public static final int lowerIndexS3 = 12;
    public static final int lowerIndexS4 = 0;
    public static final int lowerIndexS5 = 8;
    public static final int lowerIndexS7 = 6;
    public static final int lowerIndexS8 = 42;
    public static final int lowerIndexT0 = 1;
    public static final int lowerIndexT1 = 0;
    public static final int lowerIndexT2 = 6;
    public static final int lowerIndexT3 = 13;
    public static final int lowerIndexT4 = 1;
    public static final int lowerIndexT5 = 9;
    public static final int lowerIndexT7 = 7;
    public static final int lowerIndexT8 = 43;
    public static final int lowerIndexU0 = 3;
    public static final int lowerIndexU1 = 1;
    public static final int lowerIndexU2 = 7;
    public static final int lowerIndexU3 = 14;
    public static final int lowerIndexU4 = 2;
    public static final int lowerIndexU5 = 10;
    public static final int lowerIndexU6 = 0;
    public static final int lowerIndexU7 = 8;
    public static final int lowerIndexU8 = 44;
    /**
     * lowerIndexV to lowerIndexX give 0 to 2, so a three-entry array such as attrSetU or
     * attrSetUpperJ2 accepts each of them.
     */
    public static final int lowerIndexV = 0;
    public static final int lowerIndexV0 = 4;
    public static final int lowerIndexV1 = 2;
    public static final int lowerIndexV2 = 8;
    public static final int lowerIndexV3 = 15;
    public static final int lowerIndexV5 = 11;
    public static final int lowerIndexV6 = 1;
    public static final int lowerIndexV7 = 9;
    public static final int lowerIndexV8 = 45;
    public static final int lowerIndexW = 1;
    public static final int lowerIndexW0 = 5;
    public static final int lowerIndexW2 = 9;
    public static final int lowerIndexW3 = 16;
    public static final int lowerIndexW4 = 0;
    public static final int lowerIndexW5 = 12;
    public static final int lowerIndexW6 = 2;
    public static final int lowerIndexW7 = 10;
    public static final int lowerIndexW8 = 46;
    public static final int lowerIndexX = 2;
    public static final int lowerIndexX0 = 6;
    public static final int lowerIndexX1 = 0;
    public static final int lowerIndexX2 = 10;
    public static final int lowerIndexX3 = 19;
    public static final int lowerIndexX4 = 1;
    public static final int lowerIndexX5 = 13;
    public static final int lowerIndexX6 = 3;
    public static final int lowerIndexX7 = 12;
    public static final int lowerIndexX8 = 47;
    public static final int lowerIndexY0 = 7;
    public static final int lowerIndexY1 = 1;
    public static final int lowerIndexY2 = 11;
    public static final int lowerIndexY3 = 20;
    public static final int lowerIndexY4 = 2;
    public static final int lowerIndexY5 = 14;
    public static final int lowerIndexY6 = 4;
    public static final int lowerIndexY7 = 14;
    public static final int lowerIndexY8 = 48;
    public static final int lowerIndexZ0 = 8;
    public static final int lowerIndexZ1 = 2;
    public static final int lowerIndexZ2 = 12;
    public static final int lowerIndexZ5 = 15;
    public static final int lowerIndexZ6 = 5;
    /**
     * Ends the lower digit-8 run at 49. The next value, 50, belongs to upperIndexA8.
     */
    public static final int lowerIndexZ8 = 49;

    /**
     * Holds 29 entries, so valid subscripts are 0 to 28. Values rise strictly from first to last,
     * so a value's index equals the number of smaller values before it. For example, 2130969024
     * has twelve smaller entries and sits at index 12. Inserting or removing a value shifts every
     * later entry by one, so any constant used as a subscript here must shift with it.
     */
    public static final int[] attrSetFirst = new int[]{2130968656, 2130968663, 2130968664, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886,
            2130968887, 2130968972, 2130968991, 2130968992, 2130969024, 2130969147, 2130969155, 2130969161,
            2130969162, 2130969166, 2130969185, 2130969211, 2130969339, 2130969465, 2130969524, 2130969531,
            2130969532, 2130969670, 2130969674, 2130969800, 2130969813};
    /**
     * Reading any array field, unlike reading the int constants, triggers initialization of this
     * class. The static initializer then builds every array declared here, in declaration order,
     * not just the one read. This single entry, 16842931, is also the first entry of attrSetE2,
     * attrSetJ5 and attrSetUpperY2.
     */
    public static final int[] attrSetSecond = new int[]{16842931};
    /**
     * The final modifier fixes which array object the field refers to, not the entries inside it.
     * An entry written through any reference is seen by every reader of the field.
     */
    public static final int[] attrSetThird = new int[]{16843071};
    /**
     * Has length 0, so no subscript is valid. Any index, 0 included, throws
     * ArrayIndexOutOfBoundsException, and a loop over it runs zero times.
     */
    public static final int[] attrSetEmpty = new int[0];
    /**
     * Positions here differ from attrSetFirst even for shared values. 2130969147 is at index 3
     * here but 13 there, and 2130969674 is at index 4 here but 26 there. Only the first two
     * entries, at 0 and 1, line up in both arrays.
     */
    public static final int[] attrSetFourth = new int[]{2130968656, 2130968663, 2130968816, 2130969147, 2130969674, 2130969813};
    public static final int[] attrSetFifth = new int[]{2130969047, 2130969193};
    /**
     * Eight entries, subscripts 0 to 7. One value below 17 million comes first, then seven above
     * 2.13 billion. Ascending order places the small values ahead of the large ones, as it also
     * does in attrSetTenth, attrSetR0 and attrSetZ1.
     */
    public static final int[] attrSetSixth = new int[]{16842994, 2130968717, 2130968718, 2130969328, 2130969329, 2130969461, 2130969612, 2130969627};
    /**
     * Contains the same six values in the same order as attrSetUpperE6, but each new int[] creates
     * its own object. Comparing the two fields with == gives false while Arrays.equals gives true,
     * and a write to one leaves the other unchanged.
     */
    public static final int[] attrSetSeventh = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 sits at index 1 here, at index 0 in attrSetNinth, and is the sole entry of
     * attrSetUpperF6. This shows that one value takes whatever position its array gives it.
     */
    public static final int[] attrSetEighth = new int[]{16842960, 16843161};
    public static final int[] attrSetNinth = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Eight entries: three below 17 million, then five above 2.13 billion. 2130969024 is at index
     * 3 here, index 1 in attrSetUpperR and attrSetI2, and index 0 in attrSetH2.
     */
    public static final int[] attrSetTenth = new int[]{16842964, 16843919, 16844096, 2130969024, 2130969048, 2130969318, 2130969319, 2130969660};
    /**
     * The four values skip 2130969656, so an index cannot be computed by subtracting the first
     * value. 2130969657 is at index 2, not 3.
     */
    public static final int[] attrSetT = new int[]{2130969654, 2130969655, 2130969657, 2130969658};
    public static final int[] attrSetU = new int[]{2130969314, 2130969315, 2130969316};
    public static final int[] attrSetY = new int[]{16843033, 2130969645, 2130969798, 2130969799};
    public static final int[] attrSetZ = new int[]{16843074, 2130969794, 2130969795, 2130969796};
    public static final int[] attrSetUpperA = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Holds 22 entries. The largest values in these arrays, up to 2130969897, stay below
     * Integer.MAX_VALUE (2147483647). Any literal added must stay within that limit, or it will
     * not compile as an int.
     */
    public static final int[] attrSetUpperB = new int[]{16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130969005, 2130969006,
            2130969007, 2130969008, 2130969010, 2130969011, 2130969012, 2130969013, 2130969028, 2130969077,
            2130969121, 2130969132, 2130969237, 2130969321, 2130969715, 2130969770};
    /**
     * The longest array here, with 127 entries and subscripts 0 to 126. A single insertion near
     * its start would shift the positions of more than a hundred later values.
     */
    public static final int[] attrSetUpperC = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968649,
            2130968692, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968720, 2130968721,
            2130968746, 2130968755, 2130968830, 2130968831, 2130968832, 2130968834, 2130968835, 2130968836,
            2130968837, 2130968854, 2130968856, 2130968867, 2130968898, 2130968988, 2130968989, 2130968990,
            2130968994, 2130968999, 2130969017, 2130969018, 2130969021, 2130969022, 2130969023, 2130969161,
            2130969179, 2130969324, 2130969325, 2130969326, 2130969327, 2130969330, 2130969331, 2130969332,
            2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969491, 2130969492,
            2130969493, 2130969523, 2130969525, 2130969550, 2130969552, 2130969553, 2130969554, 2130969591,
            2130969592, 2130969593, 2130969594, 2130969637, 2130969638, 2130969681, 2130969738, 2130969740,
            2130969741, 2130969742, 2130969744, 2130969745, 2130969746, 2130969747, 2130969758, 2130969759,
            2130969816, 2130969817, 2130969819, 2130969820, 2130969871, 2130969885, 2130969886, 2130969887,
            2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894};
    /**
     * Twelve entries. The early run 2130968667, 2130968668, 2130968670 skips 2130968669, so
     * 2130968670 is at index 3, not 4.
     */
    public static final int[] attrSetUpperD = new int[]{2130968657, 2130968667, 2130968668, 2130968670, 2130968671, 2130968672, 2130969163, 2130969164,
            2130969411, 2130969471, 2130969869, 2130969870};
    public static final int[] attrSetUpperQ = new int[]{16843065, 2130969152, 2130969187, 2130969422, 2130969605, 2130969607, 2130969828, 2130969831,
            2130969833};
    /**
     * Twelve entries. Its last three, at indices 9 to 11, equal the first three entries of
     * attrSetUpperQ2, where they sit at 0 to 2.
     */
    public static final int[] attrSetUpperR = new int[]{2130968665, 2130969024, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969156,
            2130969464, 2130969484, 2130969486, 2130969487};
    public static final int[] attrSetUpperS = new int[]{16843072, 2130969205};
    /**
     * Nineteen entries. Indices 13 to 16 hold the four values of attrSetUpperQ2 in the same order,
     * and indices 17 and 18 hold the two values of attrSetO4.
     */
    public static final int[] attrSetUpperV = new int[]{16843039, 16843040, 16843840, 2130968665, 2130968679, 2130968680, 2130968681, 2130968682,
            2130968683, 2130968685, 2130968686, 2130968687, 2130969139, 2130969484, 2130969486, 2130969487,
            2130969490, 2130969599, 2130969602};
    public static final int[] attrSetO0 = new int[]{2130968620};
    /**
     * Thirteen entries, subscripts 0 to 12. 2130968891 sits at index 10 here but at index 3 in
     * attrSetQ6, because attrSetQ6 begins with 2130968888 and also includes 2130968890, which this
     * array leaves out.
     */
    public static final int[] attrSetP0 = new int[]{16843071, 16843072, 2130968724, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730,
            2130968888, 2130968889, 2130968891, 2130968892, 2130968894};
    /**
     * Forty-two entries, subscripts 0 to 41: seven values below 17 million, then thirty-five above
     * 2.13 billion.
     */
    public static final int[] attrSetR0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968749, 2130968750,
            2130968753, 2130968754, 2130968756, 2130968757, 2130968758, 2130968760, 2130968761, 2130968762,
            2130968763, 2130968764, 2130968765, 2130968766, 2130968771, 2130968772, 2130968773, 2130968775,
            2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130969039,
            2130969154, 2130969167, 2130969171, 2130969568, 2130969599, 2130969602, 2130969609, 2130969760,
            2130969775};
    public static final int[] attrSetG1 = new int[]{2130968748, 2130968767, 2130968768, 2130968769, 2130969596, 2130969628, 2130969629};
    public static final int[] attrSetO1 = new int[]{2130969188, 2130969190, 2130969191};
    public static final int[] attrSetP1 = new int[]{2130968805, 2130968808};
    public static final int[] attrSetS1 = new int[]{2130968806, 2130969399, 2130969597};
    /**
     * Twenty-three entries, so the digit-1 upper run that ends at 22 fits it exactly.
     */
    public static final int[] attrSetW1 = new int[]{2130968821, 2130968822, 2130968823, 2130968895, 2130969050, 2130969051, 2130969052, 2130969053,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969064, 2130969134, 2130969414, 2130969586,
            2130969588, 2130969661, 2130969800, 2130969802, 2130969803, 2130969810, 2130969815};
    public static final int[] attrSetUpperU1 = new int[]{2130969245, 2130969246};
    public static final int[] attrSetX1 = new int[]{16843173, 16843551, 16844359, 2130968621, 2130969233};
    public static final int[] attrSetY1 = new int[]{16843015, 2130968715, 2130968722, 2130968723};
    /**
     * The first twenty-nine entries are all below 17 million, which puts 2130969250 at index 55
     * here, against index 16 in attrSetUpperW2. The run from 2130969250 upward skips 2130969113
     * and 2130969296, so position cannot be computed from the value.
     */
    public static final int[] attrSetZ1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968626,
            2130968674, 2130968675, 2130968676, 2130968742, 2130968877, 2130968878, 2130969004, 2130969100,
            2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969110, 2130969111, 2130969112, 2130969114, 2130969115, 2130969116, 2130969117,
            2130969118, 2130969141, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
            2130969305, 2130969309, 2130969317, 2130969455, 2130969456, 2130969499, 2130969514, 2130969521,
            2130969544, 2130969545, 2130969546, 2130969836, 2130969838, 2130969840, 2130969876};
    public static final int[] attrSetA2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968674, 2130968675, 2130968676,
            2130968742, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968874, 2130968877,
            2130968878, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969114, 2130969115,
            2130969116, 2130969117, 2130969118, 2130969141, 2130969239, 2130969250, 2130969251, 2130969252,
            2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969305, 2130969309, 2130969310, 2130969317};
    public static final int[] attrSetB2 = new int[]{2130968880, 2130969520};
    /**
     * Carries the same long runs as attrSetZ1 and attrSetA2, but without 2130969268 or 2130969291.
     * Every entry after each of those gaps sits one place earlier than a straight count from the
     * run's start would give.
     */
    public static final int[] attrSetC2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968624, 2130968626, 2130968674, 2130968675, 2130968676, 2130968742, 2130968873, 2130968877,
            2130968878, 2130968987, 2130969004, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104,
            2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112,
            2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969141, 2130969250, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969292, 2130969293,
            2130969294, 2130969295, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969304, 2130969305, 2130969309, 2130969317, 2130969455, 2130969456, 2130969499,
            2130969514, 2130969521, 2130969546, 2130969838, 2130969840};
    public static final int[] attrSetD2 = new int[]{2130969232, 2130969659};
    public static final int[] attrSetE2 = new int[]{16842931, 2130969242, 2130969243, 2130969244, 2130969296, 2130969307, 2130969308};
    /**
     * Eleven entries. The run 2130968966 to 2130968971 is followed by 2130968973, skipping
     * 2130968972.
     */
    public static final int[] attrSetF2 = new int[]{2130968647, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968973,
            2130968974, 2130968975, 2130969420};
    public static final int[] attrSetG2 = new int[]{2130968645, 2130968646, 2130968673, 2130968829, 2130969009, 2130969138, 2130969636, 2130969782};
    public static final int[] attrSetH2 = new int[]{2130969024};
    public static final int[] attrSetI2 = new int[]{2130968819, 2130969024, 2130969058, 2130969154, 2130969609, 2130969613};
    public static final int[] attrSetJ2 = new int[]{2130968677, 2130968678};
    public static final int[] attrSetM2 = new int[]{16842766, 2130968665, 2130968666, 2130968691, 2130969024, 2130969039, 2130969070, 2130969071,
            2130969154, 2130969165, 2130969413, 2130969530, 2130969568, 2130969599, 2130969602, 2130969609,
            2130969865};
    /**
     * Its single entry equals the first entry of attrSetJ2, so index 0 holds the same value in
     * both arrays.
     */
    public static final int[] attrSetUpperC2 = new int[]{2130968677};
    public static final int[] attrSetUpperE2 = new int[]{2130969222, 2130969322};
    /**
     * Seven consecutive values, so each index equals the value minus 2130969122. For example,
     * 2130969125 is at index 3.
     */
    public static final int[] attrSetUpperH2 = new int[]{2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128};
    public static final int[] attrSetUpperI2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969119, 2130969129, 2130969132, 2130969133,
            2130969845};
    public static final int[] attrSetUpperJ2 = new int[]{16843017, 16843264, 2130969135};
    public static final int[] attrSetUpperN2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] attrSetUpperO2 = new int[]{16843173, 16844052};
    public static final int[] attrSetUpperP2 = new int[]{2130968623, 2130968688, 2130968709, 2130968897, 2130968963, 2130969180, 2130969181, 2130969182,
            2130969183, 2130969482, 2130969579, 2130969580, 2130969583, 2130969878};
    public static final int[] attrSetUpperQ2 = new int[]{2130969484, 2130969486, 2130969487, 2130969490};
    public static final int[] attrSetUpperR2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968965, 2130969136, 2130969455, 2130969457, 2130969836, 2130969838,
            2130969840};
    /**
     * Twenty-one entries, as does attrSetUpperU2, and the first sixteen match in both. Index 16
     * holds 2130969880 here but 2130969879 there, so 2130969880 is at index 16 here and index 17
     * in attrSetUpperU2.
     */
    public static final int[] attrSetUpperS2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968965, 2130969136, 2130969455, 2130969457, 2130969838, 2130969840, 2130969880,
            2130969881, 2130969882, 2130969883, 2130969884};
    public static final int[] attrSetUpperT2 = new int[]{2130968965, 2130969004, 2130969136, 2130969230, 2130969457, 2130969499, 2130969501, 2130969502,
            2130969503, 2130969504, 2130969630, 2130969838};
    public static final int[] attrSetUpperU2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968965, 2130969136, 2130969455, 2130969457, 2130969838, 2130969840, 2130969879,
            2130969880, 2130969881, 2130969882, 2130969883};
    public static final int[] attrSetUpperV2 = new int[]{2130969136, 2130969457, 2130969458, 2130969459, 2130969473, 2130969475, 2130969476, 2130969842,
            2130969843, 2130969844, 2130969873, 2130969874, 2130969875};
    /**
     * Here 2130969250 comes right after seven lower-range values and seven higher-range values,
     * giving it index 16. The later run also skips 2130969284, which attrSetZ1 includes.
     */
    public static final int[] attrSetUpperW2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968674, 2130968675, 2130968676, 2130968742, 2130968877, 2130968878, 2130969141, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
            2130969292, 2130969293, 2130969294, 2130969295, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969309, 2130969317, 2130969412,
            2130969416, 2130969421, 2130969425};
    public static final int[] attrSetUpperX2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968992, 2130968997, 2130969417, 2130969608};
    public static final int[] attrSetUpperY2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrSetUpperZ2 = new int[]{2130969184, 2130969189};
    public static final int[] attrSetA3 = new int[]{16843436, 16843437};
    public static final int[] attrSetB3 = new int[]{2130968658, 2130968659, 2130968660, 2130968661};
    public static final int[] attrSetC3 = new int[]{2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376};
    public static final int[] attrSetD3 = new int[]{16843296};
    /**
     * Twenty-one entries. 2130968905 is at index 8. The four values 16843191 to 16843194 sit at
     * indices 1 to 4 here but at 0 to 3 in attrSetUpperM3.
     */
    public static final int[] attrSetF3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968905,
            2130969024, 2130969166, 2130969168, 2130969169, 2130969170, 2130969172, 2130969173, 2130969568,
            2130969599, 2130969602, 2130969662, 2130969663};
    public static final int[] attrSetZ3 = new int[]{2130968747, 2130969596, 2130969629};
    public static final int[] attrSetUpperD3 = new int[]{16843277, 2130968976, 2130968977, 2130968978, 2130968979, 2130969470, 2130969551, 2130969895,
            2130969896, 2130969897};
    public static final int[] attrSetUpperM3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969203, 2130969215, 2130969216, 2130969223,
            2130969224, 2130969228};
    public static final int[] attrSetUpperX3 = new int[]{16843237, 2130968727, 2130968749, 2130968751, 2130968752, 2130968753, 2130969568, 2130969599,
            2130969602, 2130969656, 2130969662, 2130969663};
    /**
     * Its two values match attrSetL4 exactly, but the two fields are separate objects. The second
     * value, 2130969867, is also the sole entry of attrSetI6.
     */
    public static final int[] attrSetH4 = new int[]{2130968722, 2130969867};
    public static final int[] attrSetK4 = new int[]{2130968993, 2130968995, 2130968996, 2130968998};
    public static final int[] attrSetL4 = new int[]{2130968722, 2130969867};
    /**
     * This pair, 2130969599 then 2130969602, also appears as adjacent entries in attrSetUpperV,
     * attrSetR0, attrSetF3, attrSetJ5 and several other arrays, each time at a different index.
     */
    public static final int[] attrSetO4 = new int[]{2130969599, 2130969602};
    /**
     * Differs from attrSetV4 only at index 0. Indices 1 and 2 hold the same values in both arrays.
     */
    public static final int[] attrSetR4 = new int[]{16843958, 16844159, 2130969321};
    public static final int[] attrSetV4 = new int[]{16842804, 16844159, 2130969321};
    public static final int[] attrSetZ4 = new int[]{2130968807, 2130969231};
    public static final int[] attrSetA4 = new int[]{2130969464, 2130969671, 2130969801};
    /**
     * 16842766 is at index 0 here and index 1 in attrSetF4. 16843232 appears here but not in
     * attrSetF4, which goes from 16843231 straight to 16843233.
     */
    public static final int[] attrSetE4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Twenty-three entries, subscripts 0 to 22.
     */
    public static final int[] attrSetF4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968622, 2130968881,
            2130969172, 2130969173, 2130969472, 2130969606, 2130969822};
    public static final int[] attrSetG4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969529, 2130969664};
    public static final int[] attrSetH4Upper = new int[]{2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431};
    public static final int[] attrSetI4 = new int[]{2130968624, 2130968626, 2130969004, 2130969454, 2130969456, 2130969499, 2130969544, 2130969545,
            2130969546, 2130969838};
    public static final int[] attrSetJ4 = new int[]{2130969474, 2130969477};
    public static final int[] attrSetK4Upper = new int[]{2130968629, 2130968964, 2130969239, 2130969432, 2130969455, 2130969610};
    public static final int[] attrSetL4Upper = new int[]{2130968981, 2130969240};
    public static final int[] attrSetM4 = new int[]{2130969712, 2130969713, 2130969714};
    public static final int[] attrSetN4 = new int[]{16843093, 16843097, 16843173, 2130969360, 2130969599};
    public static final int[] attrSetT4 = new int[]{2130968665, 2130969024, 2130969201, 2130969202, 2130969207, 2130969208, 2130969212, 2130969213,
            2130969214, 2130969226, 2130969227, 2130969228, 2130969236, 2130969418};
    public static final int[] attrSetI5 = new int[]{2130969145, 2130969210, 2130969419};
    /**
     * Thirty-four entries, subscripts 0 to 33. 2130969145, the first entry of attrSetI5, is at
     * index 9 here.
     */
    public static final int[] attrSetJ5 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968694, 2130968995, 2130968996, 2130969015,
            2130969024, 2130969145, 2130969202, 2130969204, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969225,
            2130969228, 2130969229, 2130969418, 2130969599, 2130969602, 2130969665, 2130969666, 2130969667,
            2130969668, 2130969823};
    public static final int[] attrSetUpperQ5 = new int[]{2130968804, 2130969711};
    public static final int[] attrSetUpperR5 = new int[]{2130968648, 2130969001, 2130969002, 2130969003, 2130969320, 2130969408, 2130969415, 2130969460,
            2130969468, 2130969479, 2130969578, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644,
            2130969824, 2130969825, 2130969826};
    public static final int[] attrSetUpperS5 = new int[]{16843126, 16843465, 2130969481};
    public static final int[] attrSetUpperT5 = new int[]{2130969653};
    public static final int[] attrSetUpperU5 = new int[]{16842972, 16843551, 2130969284, 2130969455, 2130969876};
    public static final int[] attrSetUpperV5 = new int[]{2130969399};
    public static final int[] attrSetUpperX5 = new int[]{2130969423, 2130969868};
    public static final int[] attrSetUpperY5 = new int[]{2130969483, 2130969489};
    public static final int[] attrSetUpperZ5 = new int[]{16842948, 16842987, 16842993, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076,
            2130969241, 2130969565, 2130969635, 2130969646};
    public static final int[] attrSetA6 = new int[]{2130969194};
    public static final int[] attrSetC6 = new int[]{2130968684};
    public static final int[] attrSetE6 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968809, 2130968872, 2130968983, 2130969140,
            2130969174, 2130969238, 2130969547, 2130969548, 2130969589, 2130969590, 2130969669, 2130969678,
            2130969877};
    /**
     * Ten values from 2130968900 to 2130968910, skipping 2130968905, which appears in attrSetF3.
     * Values up to 2130968904 sit at value minus 2130968900, and later ones sit one position
     * lower.
     */
    public static final int[] attrSetF6 = new int[]{2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968906, 2130968907, 2130968908,
            2130968909, 2130968910};
    public static final int[] attrSetQ6 = new int[]{2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130969599,
            2130969602, 2130969662, 2130969663};
    public static final int[] attrSetR6 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969142, 2130969143, 2130969234, 2130969235,
            2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969791, 2130969792, 2130969793,
            2130969797, 2130969828, 2130969829, 2130969830, 2130969832};
    public static final int[] attrSetS6 = new int[]{2130969632, 2130969633, 2130969634};
    public static final int[] attrSetT6 = new int[]{16843039, 2130968612, 2130968627, 2130968662, 2130968665, 2130968666, 2130969024, 2130969409};
    public static final int[] attrSetUpperC6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969524};
    public static final int[] attrSetD6 = new int[]{16842960, 2130968879};
    public static final int[] attrSetUpperE6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrSetUpperF6 = new int[]{16843161};
    public static final int[] attrSetG6 = new int[]{2130968984};
    public static final int[] attrSetH6 = new int[]{16843044, 16843045, 16843074, 2130969611, 2130969639, 2130969679, 2130969680, 2130969682,
            2130969788, 2130969789, 2130969790, 2130969827, 2130969834, 2130969835};
    public static final int[] attrSetI6 = new int[]{2130969867};
    public static final int[] attrSetJ6 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-six entries from 2130969683, skipping 2130969705 and 2130969707. Up to 2130969704,
     * the index is the value minus 2130969683, so 2130969690 is at 7. After the gaps, 2130969708
     * falls at 23 rather than 25.
     */
    public static final int[] attrSetK6 = new int[]{2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690,
            2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698,
            2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969706, 2130969708,
            2130969709, 2130969710};
    public static final int[] attrSetL7 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969121, 2130969132, 2130969715, 2130969770};
    public static final int[] attrSetZ7 = new int[]{2130969765};
    /**
     * Sixty-five entries, subscripts 0 to 64. Five values below 17 million come first, then sixty
     * above 2.13 billion.
     */
    public static final int[] attrSetUpperB7 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968698, 2130968699, 2130968700, 2130968701,
            2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968911,
            2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130969031, 2130969032, 2130969033,
            2130969034, 2130969035, 2130969036, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044,
            2130969045, 2130969046, 2130969049, 2130969148, 2130969149, 2130969150, 2130969151, 2130969157,
            2130969158, 2130969159, 2130969160, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498,
            2130969517, 2130969518, 2130969519, 2130969526, 2130969527, 2130969528, 2130969599, 2130969602,
            2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969675, 2130969676, 2130969677};
    public static final int[] attrSetUpperN8 = new int[]{16842804, 2130969037, 2130969038};
    /**
     * Thirty entries. The six values 2130968882 to 2130968887 sit at indices 5 to 10 here and at 3
     * to 8 in attrSetFirst.
     */
    public static final int[] attrSetUpperR8 = new int[]{16842927, 16843072, 2130968716, 2130968817, 2130968818, 2130968882, 2130968883, 2130968884,
            2130968885, 2130968886, 2130968887, 2130969339, 2130969340, 2130969410, 2130969418, 2130969462,
            2130969463, 2130969524, 2130969670, 2130969672, 2130969673, 2130969800, 2130969804, 2130969805,
            2130969806, 2130969807, 2130969808, 2130969809, 2130969811, 2130969812};
    public static final int[] attrSetUpperS8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665};
    public static final int[] attrSetUpperT8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969836};
    public static final int[] attrSetUpperU8 = new int[]{16842960, 2130968655, 2130968875, 2130968876, 2130969019, 2130969240, 2130969452, 2130969499,
            2130969647, 2130969837, 2130969839};
    public static final int[] attrSetUpperV8 = new int[]{2130968879, 2130969561, 2130969562, 2130969563, 2130969564};
    public static final int[] attrSetUpperW8 = new int[]{16842752, 16842970, 2130969485, 2130969488, 2130969780};
    public static final int[] attrSetUpperX8 = new int[]{16842964, 2130968665, 2130968666};
    /**
     * 16842948 is the sole entry here. It is the first entry of attrSetZ1, attrSetA2, attrSetC2,
     * attrSetUpperW2 and attrSetUpperZ5, and index 1 of attrSetUpperX2.
     */
    public static final int[] attrSetUpperY8 = new int[]{16842948};
    /**
     * The last array declared, so the static initializer builds it after all the others. It holds
     * three entries, subscripts 0 to 2.
     */
    public static final int[] attrSetUpperZ8 = new int[]{16842960, 16842994, 16842995};
}
