/*
 * Defines a table of constants: int arrays whose entries are eight- or ten-digit literals, and
 * small int constants from 0 to 73 that the class comment calls positions within those arrays.
 * Nothing in the code ties a position constant to an array, so a caller pairs them by hand, and a
 * pairing is valid only when the constant is below that array's length. The class has no methods
 * and no state apart from these static finals. The arrays are built by the static initializer when
 * the class is first initialized, while the int constants are compile-time constants that callers
 * read without initializing the class.
 */
package app.resources2;

// Styleable attribute arrays and the index of each attribute within them.
public  final class ResourceIds
{

  /**
   * Each ID_ field is a compile-time constant, so Java copies its value into every class that
   * reads it, and reading one does not initialize this class. After a value here changes, callers
   * built against the old value keep using the old number until they are recompiled. Values repeat
   * across fields: ID_A0 and ID_J3 are both 3, and many fields hold 0. A value alone therefore
   * does not tell which field a caller named.
   */
  public static final int  ID_A0=3;
  public static final int  ID_A1=26;
  public static final int  ID_A2=1;
  public static final int  ID_A3=2;
  /**
   * Read by value, the fields ending in 6 form an unbroken run: ID_Y6 is 0, ID_Z6 is 1, ID_a6 to
   * ID_z6 are 2 to 27, and ID_A6 is 28. ID_B6 then jumps to 31, so no field ending in 6 holds 29
   * or 30. An array used with these fields still has entries at such unnamed slots. The missing
   * constants only mean that no caller can reach those slots through a name here.
   */
  public static final int  ID_A6=28;
  public static final int  ID_A7=8;
  public static final int  ID_A8=24;
  public static final int  ID_B0=4;
  public static final int  ID_B1=27;
  public static final int  ID_B2=2;
  public static final int  ID_B3=3;
  /**
   * The fields ending in 5 restart at 0 more than once. ID_B5 to ID_F5 run 0 to 4, ID_H5 to ID_W5
   * run 0 to 15, and shorter runs begin again at 0 with ID_d5, ID_h5 and ID_m5. Two fields with
   * equal values, such as ID_C5 and ID_I5 (both 1), select the same slot if both are used on one
   * array.
   */
  public static final int  ID_B5=0;
  public static final int  ID_B6=31;
  public static final int  ID_B7=9;
  public static final int  ID_B8=25;
  public static final int  ID_C0=5;
  public static final int  ID_C1=28;
  public static final int  ID_C2=3;
  public static final int  ID_C3=4;
  /**
   * ID_C4 to ID_G4 run 0 to 4, and ID_H4 continues at 6, so no field in that stretch holds 5.
   * Later, ID_k4 is 5 and ID_l4 is 7, leaving 6 unnamed in that stretch as well. Any code that
   * loops from one of these constants to the next, assuming consecutive values, would step over
   * the unnamed slot.
   */
  public static final int  ID_C4=0;
  public static final int  ID_C5=1;
  public static final int  ID_C6=32;
  public static final int  ID_C8=26;
  public static final int  ID_D0=6;
  public static final int  ID_D1=29;
  public static final int  ID_D2=4;
  public static final int  ID_D3=5;
  public static final int  ID_D4=1;
  public static final int  ID_D5=2;
  public static final int  ID_D6=33;
  public static final int  ID_D8=27;
  public static final int  ID_E0=7;
  public static final int  ID_E1=30;
  public static final int  ID_E2=5;
  public static final int  ID_E3=6;
  public static final int  ID_E4=2;
  public static final int  ID_E5=3;
  public static final int  ID_E6=34;
  public static final int  ID_E8=28;
  public static final int  ID_F0=8;
  public static final int  ID_F1=31;
  public static final int  ID_F2=6;
  public static final int  ID_F4=3;
  public static final int  ID_F5=4;
  public static final int  ID_F6=35;
  public static final int  ID_F8=29;
  /**
   * The fields with a single-letter suffix from ID_G to ID_Z hold 0 to 19 with no gap and no
   * repeat. Used as positions, they cover the first 20 slots of an array one by one, so an array
   * used with all of them needs at least 20 entries. Shorter runs restart at 0 with ID_l (l to t
   * hold 0 to 8) and with ID_w (w, x, y hold 0 to 2).
   */
  public static final int  ID_G=0;
  public static final int  ID_G0=9;
  public static final int  ID_G1=32;
  public static final int  ID_G2=7;
  public static final int  ID_G3=0;
  public static final int  ID_G4=4;
  public static final int  ID_G8=30;
  public static final int  ID_H=1;
  public static final int  ID_H0=10;
  public static final int  ID_H1=33;
  public static final int  ID_H2=8;
  public static final int  ID_H3=1;
  public static final int  ID_H4=6;
  public static final int  ID_H5=0;
  public static final int  ID_H8=31;
  public static final int  ID_I=2;
  public static final int  ID_I0=11;
  public static final int  ID_I1=34;
  public static final int  ID_I2=9;
  public static final int  ID_I3=2;
  public static final int  ID_I4=7;
  public static final int  ID_I5=1;
  public static final int  ID_I8=32;
  public static final int  ID_J=3;
  public static final int  ID_J0=12;
  public static final int  ID_J1=35;
  public static final int  ID_J2=10;
  public static final int  ID_J3=3;
  public static final int  ID_J4=8;
  public static final int  ID_J5=2;
  public static final int  ID_J8=33;
  public static final int  ID_K=4;
  public static final int  ID_K0=13;
  public static final int  ID_K1=36;
  public static final int  ID_K2=11;
  public static final int  ID_K3=4;
  public static final int  ID_K4=9;
  public static final int  ID_K5=3;
  public static final int  ID_K8=34;
  public static final int  ID_L=5;
  public static final int  ID_L0=14;
  public static final int  ID_L1=37;
  public static final int  ID_L2=12;
  public static final int  ID_L3=5;
  public static final int  ID_L4=10;
  public static final int  ID_L5=4;
  public static final int  ID_L8=35;
  public static final int  ID_M=6;
  public static final int  ID_M0=15;
  /**
   * ID_L1 is 37 and ID_M1 is 39. No field ending in 1 holds 38, and ID_M1 through ID_O1 then
   * continue at 39, 40 and 41.
   */
  public static final int  ID_M1=39;
  /**
   * ID_A2 begins the fields ending in 2 at 1 rather than 0, and ID_L2 is 12 while ID_M2 is 15.
   * Slots 0, 13 and 14 therefore have no name in this stretch. Separate stretches start again at 0
   * with ID_P2, ID_U2, ID_p2, ID_w2 and ID_z2.
   */
  public static final int  ID_M2=15;
  public static final int  ID_M3=6;
  public static final int  ID_M5=5;
  public static final int  ID_M6=0;
  /**
   * ID_M7 through ID_W7 hold 0 to 10 in order, then ID_X7 is 12 and ID_Y7 is 14. Slots 11 and 13
   * are left without a name in that stretch. The lower-case fields ending in 7 form their own
   * stretches, from ID_s7 to ID_z7 (0 to 7) and from ID_a7 to ID_h7 (2 to 9).
   */
  public static final int  ID_M7=0;
  public static final int  ID_M8=36;
  public static final int  ID_N=7;
  public static final int  ID_N0=16;
  public static final int  ID_N1=40;
  public static final int  ID_N2=16;
  public static final int  ID_N3=7;
  public static final int  ID_N5=6;
  public static final int  ID_N7=1;
  public static final int  ID_N8=37;
  public static final int  ID_O=8;
  public static final int  ID_O0=17;
  public static final int  ID_O1=41;
  public static final int  ID_O3=8;
  public static final int  ID_O5=7;
  public static final int  ID_O7=2;
  public static final int  ID_O8=38;
  public static final int  ID_P=9;
  public static final int  ID_P0=18;
  public static final int  ID_P2=0;
  public static final int  ID_P3=9;
  public static final int  ID_P4=0;
  public static final int  ID_P5=8;
  public static final int  ID_P7=3;
  public static final int  ID_P8=39;
  public static final int  ID_Q=10;
  public static final int  ID_Q0=19;
  public static final int  ID_Q3=10;
  public static final int  ID_Q4=1;
  public static final int  ID_Q5=9;
  public static final int  ID_Q6=0;
  public static final int  ID_Q7=4;
  public static final int  ID_Q8=40;
  public static final int  ID_R=11;
  public static final int  ID_R0=20;
  public static final int  ID_R1=0;
  public static final int  ID_R3=11;
  public static final int  ID_R5=10;
  public static final int  ID_R7=5;
  public static final int  ID_R8=41;
  public static final int  ID_S=12;
  public static final int  ID_S0=21;
  public static final int  ID_S1=1;
  public static final int  ID_S3=12;
  public static final int  ID_S4=0;
  public static final int  ID_S5=11;
  public static final int  ID_S6=0;
  public static final int  ID_S7=6;
  public static final int  ID_S8=42;
  public static final int  ID_T=13;
  /**
   * ID_S0 is 21 and ID_T0 is 23, so slot 22 has no upper-case name ending in 0. ID_c0 holds 22,
   * but it belongs to the lower-case fields, which overlap these values: ID_a0 is 20 like ID_R0,
   * and ID_b0 is 21 like ID_S0.
   */
  public static final int  ID_T0=23;
  public static final int  ID_T1=2;
  public static final int  ID_T3=13;
  public static final int  ID_T4=1;
  public static final int  ID_T5=12;
  public static final int  ID_T7=7;
  public static final int  ID_T8=43;
  public static final int  ID_U=14;
  public static final int  ID_U2=0;
  public static final int  ID_U3=14;
  public static final int  ID_U5=13;
  public static final int  ID_U6=0;
  public static final int  ID_U7=8;
  public static final int  ID_U8=44;
  public static final int  ID_V=15;
  public static final int  ID_V1=0;
  public static final int  ID_V2=1;
  public static final int  ID_V3=15;
  public static final int  ID_V4=0;
  public static final int  ID_V5=14;
  public static final int  ID_V7=9;
  public static final int  ID_V8=45;
  public static final int  ID_W=16;
  public static final int  ID_W1=1;
  public static final int  ID_W2=2;
  public static final int  ID_W3=16;
  public static final int  ID_W4=1;
  public static final int  ID_W5=15;
  public static final int  ID_W7=10;
  public static final int  ID_W8=46;
  public static final int  ID_X=17;
  /**
   * ID_W3 is 16 and ID_X3 is 19, so no field ending in 3 between them holds 17 or 18. ID_Y3 and
   * ID_Z3 then continue at 20 and 21. Another stretch restarts at 0 with ID_m3 and with ID_r3.
   */
  public static final int  ID_X3=19;
  public static final int  ID_X4=2;
  public static final int  ID_X7=12;
  public static final int  ID_X8=47;
  public static final int  ID_Y=18;
  public static final int  ID_Y0=0;
  public static final int  ID_Y1=0;
  public static final int  ID_Y3=20;
  public static final int  ID_Y4=3;
  public static final int  ID_Y6=0;
  public static final int  ID_Y7=14;
  public static final int  ID_Y8=48;
  public static final int  ID_Z=19;
  public static final int  ID_Z1=1;
  public static final int  ID_Z3=21;
  public static final int  ID_Z4=4;
  public static final int  ID_Z5=1;
  public static final int  ID_Z6=1;
  public static final int  ID_Z8=49;
  public static final int  ID_a0=20;
  public static final int  ID_a2=2;
  public static final int  ID_a5=5;
  public static final int  ID_a6=2;
  public static final int  ID_a7=2;
  public static final int  ID_a8=0;
  public static final int  ID_a9=50;
  public static final int  ID_b0=21;
  public static final int  ID_b1=0;
  public static final int  ID_b4=0;
  public static final int  ID_b5=6;
  public static final int  ID_b6=3;
  public static final int  ID_b7=3;
  public static final int  ID_b9=51;
  public static final int  ID_c0=22;
  public static final int  ID_c1=1;
  public static final int  ID_c4=1;
  public static final int  ID_c6=4;
  public static final int  ID_c7=4;
  public static final int  ID_c8=0;
  public static final int  ID_c9=52;
  public static final int  ID_d0=23;
  public static final int  ID_d1=3;
  public static final int  ID_d4=2;
  public static final int  ID_d5=0;
  public static final int  ID_d6=5;
  public static final int  ID_d7=5;
  public static final int  ID_d8=1;
  public static final int  ID_d9=53;
  public static final int  ID_e0=24;
  public static final int  ID_e1=4;
  public static final int  ID_e4=3;
  public static final int  ID_e5=1;
  public static final int  ID_e6=6;
  public static final int  ID_e7=6;
  public static final int  ID_e8=2;
  public static final int  ID_e9=54;
  public static final int  ID_f0=25;
  public static final int  ID_f1=5;
  public static final int  ID_f5=2;
  public static final int  ID_f6=7;
  public static final int  ID_f7=7;
  public static final int  ID_f8=3;
  public static final int  ID_f9=55;
  public static final int  ID_g0=26;
  public static final int  ID_g1=6;
  public static final int  ID_g4=1;
  public static final int  ID_g6=8;
  public static final int  ID_g7=8;
  public static final int  ID_g8=4;
  public static final int  ID_g9=56;
  public static final int  ID_h1=7;
  public static final int  ID_h4=2;
  public static final int  ID_h5=0;
  public static final int  ID_h6=9;
  public static final int  ID_h7=9;
  public static final int  ID_h8=5;
  public static final int  ID_h9=57;
  public static final int  ID_i0=1;
  public static final int  ID_i1=8;
  public static final int  ID_i4=3;
  public static final int  ID_i5=1;
  public static final int  ID_i6=10;
  public static final int  ID_i8=6;
  public static final int  ID_i9=58;
  public static final int  ID_j0=2;
  public static final int  ID_j1=9;
  public static final int  ID_j4=4;
  public static final int  ID_j5=2;
  public static final int  ID_j6=11;
  public static final int  ID_j8=7;
  public static final int  ID_j9=59;
  public static final int  ID_k0=3;
  public static final int  ID_k1=10;
  public static final int  ID_k4=5;
  public static final int  ID_k6=12;
  public static final int  ID_k7=2;
  public static final int  ID_k8=8;
  public static final int  ID_k9=60;
  public static final int  ID_l=0;
  public static final int  ID_l0=4;
  public static final int  ID_l1=11;
  public static final int  ID_l4=7;
  public static final int  ID_l6=13;
  public static final int  ID_l7=3;
  public static final int  ID_l8=9;
  public static final int  ID_l9=61;
  public static final int  ID_m=1;
  public static final int  ID_m0=5;
  public static final int  ID_m1=12;
  public static final int  ID_m3=0;
  public static final int  ID_m4=8;
  public static final int  ID_m5=0;
  public static final int  ID_m6=14;
  public static final int  ID_m7=4;
  public static final int  ID_m8=10;
  /**
   * ID_l9 is 61 and ID_m9 is 64, so 62 and 63 are unnamed. From ID_m9 the fields run without gaps
   * up to ID_v9 at 73. ID_m9 can only index an array with at least 65 entries.
   */
  public static final int  ID_m9=64;
  public static final int  ID_n=2;
  public static final int  ID_n0=6;
  public static final int  ID_n1=13;
  public static final int  ID_n3=1;
  public static final int  ID_n4=9;
  public static final int  ID_n5=1;
  public static final int  ID_n6=15;
  public static final int  ID_n7=5;
  public static final int  ID_n8=11;
  public static final int  ID_n9=65;
  public static final int  ID_o=3;
  public static final int  ID_o0=7;
  public static final int  ID_o1=14;
  public static final int  ID_o3=2;
  public static final int  ID_o4=10;
  public static final int  ID_o5=2;
  public static final int  ID_o6=16;
  public static final int  ID_o7=6;
  public static final int  ID_o8=12;
  public static final int  ID_o9=66;
  public static final int  ID_p=4;
  public static final int  ID_p0=8;
  public static final int  ID_p1=15;
  public static final int  ID_p2=0;
  public static final int  ID_p5=3;
  public static final int  ID_p6=17;
  public static final int  ID_p8=13;
  public static final int  ID_p9=67;
  public static final int  ID_q=5;
  public static final int  ID_q0=9;
  public static final int  ID_q1=16;
  public static final int  ID_q2=2;
  public static final int  ID_q4=0;
  public static final int  ID_q5=4;
  public static final int  ID_q6=18;
  public static final int  ID_q8=14;
  public static final int  ID_q9=68;
  public static final int  ID_r=6;
  public static final int  ID_r1=17;
  public static final int  ID_r2=3;
  public static final int  ID_r3=0;
  public static final int  ID_r4=1;
  public static final int  ID_r6=19;
  public static final int  ID_r8=15;
  public static final int  ID_r9=69;
  public static final int  ID_s=7;
  public static final int  ID_s1=18;
  public static final int  ID_s2=4;
  public static final int  ID_s3=1;
  public static final int  ID_s4=2;
  public static final int  ID_s6=20;
  public static final int  ID_s7=0;
  public static final int  ID_s8=16;
  public static final int  ID_s9=70;
  public static final int  ID_t=8;
  public static final int  ID_t0=0;
  public static final int  ID_t1=19;
  public static final int  ID_t2=5;
  public static final int  ID_t3=2;
  public static final int  ID_t4=3;
  public static final int  ID_t6=21;
  public static final int  ID_t7=1;
  public static final int  ID_t8=17;
  public static final int  ID_t9=71;
  public static final int  ID_u0=1;
  public static final int  ID_u1=20;
  public static final int  ID_u2=6;
  public static final int  ID_u3=3;
  public static final int  ID_u4=4;
  public static final int  ID_u6=22;
  public static final int  ID_u7=2;
  public static final int  ID_u8=18;
  public static final int  ID_u9=72;
  public static final int  ID_v0=2;
  public static final int  ID_v1=21;
  public static final int  ID_v3=4;
  public static final int  ID_v4=5;
  public static final int  ID_v6=23;
  public static final int  ID_v7=3;
  public static final int  ID_v8=19;
  /**
   * ID_v9 holds 73, the largest value among the ID_ fields. It is in range only for arrays with at
   * least 74 entries, and just six qualify: IDS_E (127), IDS_f2 (124), IDS_i2 (123), IDS_g2 (115),
   * IDS_i3 (76) and IDS_b8 (74). In IDS_b8 it selects the last slot, which holds 2130969907. Any
   * other array would throw ArrayIndexOutOfBoundsException.
   */
  public static final int  ID_v9=73;
  public static final int  ID_w=0;
  public static final int  ID_w1=22;
  public static final int  ID_w2=0;
  public static final int  ID_w4=6;
  public static final int  ID_w6=24;
  public static final int  ID_w7=4;
  public static final int  ID_w8=20;
  public static final int  ID_x=1;
  public static final int  ID_x0=0;
  public static final int  ID_x1=23;
  public static final int  ID_x2=1;
  public static final int  ID_x4=7;
  public static final int  ID_x6=25;
  public static final int  ID_x7=5;
  public static final int  ID_x8=21;
  /**
   * ID_x9, ID_y9 and ID_z9 restart at 0, 1 and 2. They are separate from the run ID_a9 to ID_v9,
   * whose values start at 50.
   */
  public static final int  ID_x9=0;
  public static final int  ID_y=2;
  public static final int  ID_y0=1;
  public static final int  ID_y1=24;
  public static final int  ID_y3=0;
  public static final int  ID_y4=8;
  public static final int  ID_y6=26;
  public static final int  ID_y7=6;
  public static final int  ID_y8=22;
  public static final int  ID_y9=1;
  public static final int  ID_z0=2;
  public static final int  ID_z1=25;
  public static final int  ID_z2=0;
  public static final int  ID_z3=1;
  public static final int  ID_z4=9;
  public static final int  ID_z6=27;
  public static final int  ID_z7=7;
  public static final int  ID_z8=23;
  public static final int  ID_z9=2;

  /**
   * final fixes only the reference. The elements of this and every IDS_ array can still be
   * assigned by any code that reaches the field, and such a write is seen by all other readers of
   * the same array. This array has 29 entries, in ascending order. Index 28 yields 2130970064,
   * while index 29 or higher, such as ID_A6 (28) plus one, throws ArrayIndexOutOfBoundsException.
   */
  public static final int[]  IDS_a=new int[]{
        2130968660,
        2130968667,
        2130968668,
        2130968984,
        2130968985,
        2130968986,
        2130968987,
        2130968988,
        2130968989,
        2130969031,
        2130969064,
        2130969065,
        2130969101,
        2130969256,
        2130969264,
        2130969270,
        2130969271,
        2130969275,
        2130969295,
        2130969320,
        2130969450,
        2130969660,
        2130969724,
        2130969752,
        2130969753,
        2130969900,
        2130969904,
        2130970049,
        2130970064,
        };
  /**
   * Only index 0 is valid here, and it yields 16842931. The same value is also the first entry of
   * IDS_k2, IDS_k3 and IDS_Y5. Any ID_ field above 0 is out of range for this array.
   */
  public static final int[]  IDS_b=new int[]{16842931};
  /**
   * The single value 16843071 also opens IDS_W0 at index 0, so one position constant of 0 reads
   * the same number from both arrays.
   */
  public static final int[]  IDS_c=new int[]{16843071};
  /**
   * Has length 0, so every index throws ArrayIndexOutOfBoundsException and a loop over it runs
   * zero times. Code that reads element 0 without checking the length fails on this array.
   */
  public static final int[]  IDS_d=new int[]{
        };
  /**
   * Five of these six values also appear in IDS_a, but at other positions. For example, 2130969904
   * is IDS_e[4] and also IDS_a[26]. A position constant chosen for one array therefore cannot be
   * reused on the other. The value 2130968871 at index 2 occurs in neither IDS_a nor its
   * neighbours.
   */
  public static final int[]  IDS_e=new int[]{
        2130968660,
        2130968667,
        2130968871,
        2130969256,
        2130969904,
        2130970064,
        };
  public static final int[]  IDS_f=new int[]{
        2130969136,
        2130969302,
        };
  /**
   * Eight entries in ascending order, so the one eight-digit value comes first at index 0 and the
   * seven ten-digit values occupy indices 1 to 7.
   */
  public static final int[]  IDS_g=new int[]{
        16842994,
        2130968772,
        2130968775,
        2130969439,
        2130969440,
        2130969655,
        2130969831,
        2130969839,
        };
  /**
   * The contents match IDS_E7 value for value, six entries each. Because they are two separately
   * created arrays, IDS_h == IDS_E7 is false while java.util.Arrays.equals on them is true. A
   * write to one does not change the other.
   */
  public static final int[]  IDS_h=new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
        };
  /**
   * The value 16843161 sits at index 1 here, at index 0 in IDS_j and at index 0 in IDS_F7. Reading
   * it from each array needs a different position.
   */
  public static final int[]  IDS_i=new int[]{
        16842960,
        16843161,
        };
  public static final int[]  IDS_j=new int[]{
        16843161,
        16843849,
        16843850,
        16843851,
        };
  /**
   * Nine entries, so valid positions run from 0 to 8. Index 3 holds 2130969101, which recurs in
   * many arrays in this class.
   */
  public static final int[]  IDS_k=new int[]{
        16842964,
        16843919,
        16844096,
        2130969101,
        2130969137,
        2130969426,
        2130969427,
        2130969428,
        2130969890,
        };
  public static final int[]  IDS_u=new int[]{
        2130969881,
        2130969882,
        2130969886,
        2130969887,
        };
  public static final int[]  IDS_v=new int[]{
        2130969422,
        2130969423,
        2130969424,
        };
  /**
   * Empty like IDS_d, but a distinct array object: IDS_d == IDS_z is false, although both have
   * length 0 and compare equal under java.util.Arrays.equals.
   */
  public static final int[]  IDS_z=new int[]{
        };
  public static final int[]  IDS_A=new int[]{
        16843033,
        2130969865,
        2130970046,
        2130970047,
        };
  public static final int[]  IDS_B=new int[]{
        16843074,
        2130970040,
        2130970041,
        2130970042,
        };
  public static final int[]  IDS_C=new int[]{
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
        };
  /**
   * Twenty-two entries, valid positions 0 to 21. The ten-digit values 2130969211, 2130969220,
   * 2130969955 and 2130970010 also end IDS_L7. Here, though, they are not adjacent at the end, so
   * their positions differ between the two arrays.
   */
  public static final int[]  IDS_D=new int[]{
        16842804,
        2130968653,
        2130968654,
        2130968655,
        2130968656,
        2130968657,
        2130969079,
        2130969080,
        2130969081,
        2130969082,
        2130969084,
        2130969085,
        2130969086,
        2130969087,
        2130969105,
        2130969175,
        2130969211,
        2130969220,
        2130969349,
        2130969430,
        2130969955,
        2130970010,
        };
  /**
   * At 127 entries this is the longest array in the class, so every ID_ value (0 to 73) is in
   * range here. The entries ascend. Two eight-digit values come first, then the ten-digit ones,
   * and the sequence skips 2130968592 between indices 14 and 15.
   */
  public static final int[]  IDS_E=new int[]{
        16842839,
        16842926,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968589,
        2130968590,
        2130968591,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968610,
        2130968611,
        2130968617,
        2130968624,
        2130968625,
        2130968626,
        2130968627,
        2130968651,
        2130968708,
        2130968764,
        2130968765,
        2130968766,
        2130968767,
        2130968768,
        2130968777,
        2130968778,
        2130968807,
        2130968818,
        2130968884,
        2130968885,
        2130968886,
        2130968889,
        2130968890,
        2130968891,
        2130968892,
        2130968925,
        2130968927,
        2130968952,
        2130968999,
        2130969054,
        2130969059,
        2130969060,
        2130969067,
        2130969072,
        2130969092,
        2130969093,
        2130969097,
        2130969098,
        2130969100,
        2130969270,
        2130969289,
        2130969435,
        2130969436,
        2130969437,
        2130969438,
        2130969441,
        2130969442,
        2130969443,
        2130969444,
        2130969445,
        2130969446,
        2130969447,
        2130969448,
        2130969449,
        2130969694,
        2130969695,
        2130969696,
        2130969723,
        2130969725,
        2130969760,
        2130969763,
        2130969764,
        2130969765,
        2130969792,
        2130969797,
        2130969799,
        2130969800,
        2130969853,
        2130969854,
        2130969917,
        2130969978,
        2130969980,
        2130969981,
        2130969982,
        2130969984,
        2130969985,
        2130969986,
        2130969987,
        2130969998,
        2130969999,
        2130970067,
        2130970068,
        2130970070,
        2130970071,
        2130970114,
        2130970136,
        2130970137,
        2130970138,
        2130970139,
        2130970140,
        2130970141,
        2130970142,
        2130970143,
        2130970144,
        2130970145,
        };
  /**
   * Twenty-seven entries, so any ID_ field of 27 or more, such as ID_B1 or ID_G8, is out of range
   * here.
   */
  public static final int[]  IDS_F=new int[]{
        2130968649,
        2130968661,
        2130968671,
        2130968672,
        2130968673,
        2130968674,
        2130968675,
        2130968677,
        2130968678,
        2130968679,
        2130968680,
        2130968681,
        2130968682,
        2130968683,
        2130968684,
        2130968685,
        2130968686,
        2130968687,
        2130969272,
        2130969273,
        2130969348,
        2130969530,
        2130969535,
        2130969669,
        2130969671,
        2130970112,
        2130970113,
        };
  public static final int[]  IDS_h0=new int[]{
        16843065,
        2130969261,
        2130969296,
        2130969301,
        2130969565,
        2130969821,
        2130969823,
        2130970080,
        2130970083,
        2130970090,
        };
  /**
   * Seventeen entries, positions 0 to 16. The seven values from 2130969155 to 2130969161 occupy
   * indices 3 to 9 in unbroken order.
   */
  public static final int[]  IDS_r0=new int[]{
        2130968622,
        2130968669,
        2130969101,
        2130969155,
        2130969156,
        2130969157,
        2130969158,
        2130969159,
        2130969160,
        2130969161,
        2130969265,
        2130969559,
        2130969659,
        2130969684,
        2130969686,
        2130969687,
        2130969775,
        };
  public static final int[]  IDS_s0=new int[]{
        16843072,
        2130968974,
        2130969314,
        2130969807,
        2130969815,
        };
  /**
   * Twenty-four entries. The pair 2130969807 and 2130969815 sits at indices 21 and 22 here, but at
   * 0 and 1 in IDS_R4. The same pair therefore needs different positions depending on the array
   * read.
   */
  public static final int[]  IDS_w0=new int[]{
        16843039,
        16843040,
        16843840,
        2130968669,
        2130968694,
        2130968695,
        2130968696,
        2130968697,
        2130968698,
        2130968700,
        2130968701,
        2130968702,
        2130968703,
        2130969235,
        2130969477,
        2130969478,
        2130969479,
        2130969684,
        2130969686,
        2130969687,
        2130969691,
        2130969807,
        2130969815,
        2130969820,
        };
  /**
   * One entry, so only position 0 is valid.
   */
  public static final int[]  IDS_U0=new int[]{
        2130968631,
        };
  public static final int[]  IDS_V0=new int[]{
        2130969759,
        2130969818,
        };
  public static final int[]  IDS_W0=new int[]{
        16843071,
        16843072,
        2130968781,
        2130968782,
        2130968783,
        2130968785,
        2130968786,
        2130968787,
        2130968990,
        2130968991,
        2130968993,
        2130968994,
        2130968996,
        };
  /**
   * The eleven entries are consecutive. Entry i equals 2130968789 + i for i from 0 to 10; for
   * example, index 4 gives 2130968793. Index 11 is out of range.
   */
  public static final int[]  IDS_X0=new int[]{
        2130968789,
        2130968790,
        2130968791,
        2130968792,
        2130968793,
        2130968794,
        2130968795,
        2130968796,
        2130968797,
        2130968798,
        2130968799,
        };
  public static final int[]  IDS_Z0=new int[]{
        16843016,
        2130968804,
        2130968805,
        2130968806,
        };
  /**
   * Forty-two entries: seven eight-digit values at indices 0 to 6, followed by thirty-five
   * ten-digit values at indices 7 to 41.
   */
  public static final int[]  IDS_a1=new int[]{
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968810,
        2130968811,
        2130968815,
        2130968816,
        2130968819,
        2130968820,
        2130968821,
        2130968823,
        2130968824,
        2130968825,
        2130968826,
        2130968827,
        2130968828,
        2130968829,
        2130968834,
        2130968835,
        2130968836,
        2130968838,
        2130968864,
        2130968865,
        2130968866,
        2130968867,
        2130968868,
        2130968869,
        2130968870,
        2130969121,
        2130969262,
        2130969276,
        2130969281,
        2130969778,
        2130969807,
        2130969815,
        2130969827,
        2130970000,
        2130970015,
        };
  public static final int[]  IDS_P1=new int[]{
        2130968809,
        2130968830,
        2130968831,
        2130968832,
        2130969803,
        2130969840,
        2130969842,
        };
  public static final int[]  IDS_Q1=new int[]{
        2130969297,
        2130969299,
        2130969300,
        };
  public static final int[]  IDS_U1=new int[]{
        2130968860,
        2130968863,
        };
  public static final int[]  IDS_X1=new int[]{
        2130968861,
        2130969508,
        2130969804,
        };
  /**
   * Twenty-four entries. The run 2130969139 to 2130969146 fills indices 4 to 11 consecutively.
   */
  public static final int[]  IDS_b2=new int[]{
        2130968875,
        2130968876,
        2130968877,
        2130968997,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969146,
        2130969154,
        2130969228,
        2130969534,
        2130969786,
        2130969788,
        2130969891,
        2130970049,
        2130970051,
        2130970052,
        2130970060,
        2130970063,
        2130970066,
        };
  public static final int[]  IDS_c2=new int[]{
        2130969359,
        2130969360,
        };
  public static final int[]  IDS_d2=new int[]{
        16843173,
        16843551,
        16844359,
        2130968632,
        2130969344,
        };
  public static final int[]  IDS_e2=new int[]{
        16843015,
        2130968769,
        2130968779,
        2130968780,
        };
  /**
   * One hundred twenty-four entries, so every ID_ value up to 73 is in range. The opening values
   * match IDS_i2 through index 12, after which the two arrays diverge.
   */
  public static final int[]  IDS_f2=new int[]{
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968636,
        2130968639,
        2130968689,
        2130968690,
        2130968691,
        2130968802,
        2130968979,
        2130968980,
        2130969078,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969203,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969249,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969397,
        2130969398,
        2130969399,
        2130969400,
        2130969401,
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969419,
        2130969425,
        2130969626,
        2130969627,
        2130969702,
        2130969710,
        2130969716,
        2130969754,
        2130969755,
        2130969756,
        2130970093,
        2130970095,
        2130970097,
        2130970120,
        };
  /**
   * One hundred fifteen entries. It shares many values with IDS_f2, but it includes 16842965 to
   * 16842969 and lacks 16842960. Shared values such as 16843039 therefore sit at different
   * indices: 14 here and 9 in IDS_f2.
   */
  public static final int[]  IDS_g2=new int[]{
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130968689,
        2130968690,
        2130968691,
        2130968802,
        2130968851,
        2130968852,
        2130968853,
        2130968854,
        2130968855,
        2130968976,
        2130968979,
        2130968980,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969203,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969249,
        2130969353,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969397,
        2130969398,
        2130969399,
        2130969400,
        2130969401,
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969419,
        2130969420,
        2130969425,
        };
  public static final int[]  IDS_h2=new int[]{
        2130968982,
        2130969715,
        };
  /**
   * One hundred twenty-three entries. Indices 0 to 12 match IDS_f2, then 16843189 and 16843190 are
   * inserted at 13 and 14. As a result, 16843551 is IDS_f2[13] but IDS_i2[15], and every later
   * shared value shifts by at least two.
   */
  public static final int[]  IDS_i2=new int[]{
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968636,
        2130968639,
        2130968689,
        2130968690,
        2130968691,
        2130968802,
        2130968975,
        2130968979,
        2130968980,
        2130969052,
        2130969078,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969198,
        2130969199,
        2130969200,
        2130969201,
        2130969202,
        2130969203,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969249,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969395,
        2130969396,
        2130969397,
        2130969398,
        2130969399,
        2130969400,
        2130969401,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969419,
        2130969425,
        2130969626,
        2130969627,
        2130969702,
        2130969710,
        2130969716,
        2130969756,
        2130969879,
        2130970095,
        2130970097,
        };
  public static final int[]  IDS_j2=new int[]{
        2130969343,
        2130969889,
        };
  public static final int[]  IDS_k2=new int[]{
        16842931,
        2130969356,
        2130969357,
        2130969358,
        2130969407,
        2130969417,
        2130969418,
        };
  public static final int[]  IDS_l2=new int[]{
        2130968648,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969029,
        2130969030,
        2130969032,
        2130969033,
        2130969034,
        2130969561,
        };
  public static final int[]  IDS_m2=new int[]{
        2130968646,
        2130968647,
        2130968688,
        2130968883,
        2130969083,
        2130969233,
        2130969852,
        2130970021,
        };
  /**
   * One entry, 2130969101. The same value is IDS_a[12] and IDS_k[3], so the position needed to
   * read it depends on the array.
   */
  public static final int[]  IDS_n2=new int[]{
        2130969101,
        };
  public static final int[]  IDS_o2=new int[]{
        2130968874,
        2130969101,
        2130969147,
        2130969148,
        2130969262,
        2130969827,
        2130969832,
        };
  public static final int[]  IDS_v2=new int[]{
        2130968692,
        2130968693,
        };
  public static final int[]  IDS_y2=new int[]{
        16842766,
        2130968669,
        2130968670,
        2130968707,
        2130969101,
        2130969121,
        2130969162,
        2130969163,
        2130969262,
        2130969274,
        2130969533,
        2130969750,
        2130969778,
        2130969807,
        2130969815,
        2130969827,
        2130970107,
        };
  /**
   * Its only entry, 2130968692, equals IDS_v2[0]. Position 0 reads the same value from both
   * arrays, and position 1 is valid only in IDS_v2.
   */
  public static final int[]  IDS_O2=new int[]{
        2130968692,
        };
  public static final int[]  IDS_Q2=new int[]{
        2130969331,
        2130969432,
        };
  public static final int[]  IDS_R2=new int[]{
        2130969212,
        2130969213,
        2130969214,
        2130969215,
        2130969216,
        2130969217,
        2130969218,
        };
  public static final int[]  IDS_S2=new int[]{
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969210,
        2130969219,
        2130969220,
        2130969221,
        2130970102,
        };
  public static final int[]  IDS_T2=new int[]{
        16843017,
        16843264,
        2130969230,
        };
  /**
   * Three entries: 16842755, 16842960 and 16842961. IDS_Y2 drops the middle one, so index 1 gives
   * 16842960 here but 16842961 there.
   */
  public static final int[]  IDS_X2=new int[]{
        16842755,
        16842960,
        16842961,
        };
  /**
   * Two entries, positions 0 and 1. Any position constant of 2, such as ID_I or ID_B2, is out of
   * range here but valid in IDS_X2.
   */
  public static final int[]  IDS_Y2=new int[]{
        16842755,
        16842961,
        };
  /**
   * Twelve entries, all eight-digit values, positions 0 to 11.
   */
  public static final int[]  IDS_Z2=new int[]{
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
        };
  public static final int[]  IDS_a3=new int[]{
        16843173,
        16844052,
        };
  public static final int[]  IDS_b3=new int[]{
        2130968634,
        2130968704,
        2130968763,
        2130968998,
        2130969019,
        2130969290,
        2130969291,
        2130969292,
        2130969293,
        2130969682,
        2130969780,
        2130969781,
        2130969783,
        2130970128,
        };
  public static final int[]  IDS_c3=new int[]{
        2130969477,
        2130969478,
        2130969479,
        2130969684,
        2130969686,
        2130969687,
        2130969689,
        2130969691,
        };
  public static final int[]  IDS_d3=new int[]{
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969024,
        2130969232,
        2130969626,
        2130969628,
        2130970093,
        2130970095,
        2130970097,
        };
  /**
   * Twenty-one entries, with the same first 16 as IDS_g3. The tails differ by one: indices 16 to
   * 20 hold 2130970130 to 2130970134 here, but 2130970129 to 2130970133 in IDS_g3. For example,
   * index 16 gives 2130970130 here and 2130970129 there.
   */
  public static final int[]  IDS_e3=new int[]{
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969024,
        2130969232,
        2130969626,
        2130969628,
        2130970095,
        2130970097,
        2130970130,
        2130970131,
        2130970132,
        2130970133,
        2130970134,
        };
  public static final int[]  IDS_f3=new int[]{
        2130969024,
        2130969078,
        2130969232,
        2130969341,
        2130969628,
        2130969702,
        2130969704,
        2130969705,
        2130969706,
        2130969707,
        2130969843,
        2130970095,
        };
  /**
   * Twenty-one entries. It ends at 2130970133, whereas IDS_e3 reaches 2130970134, and it starts
   * its tail one value lower at 2130970129.
   */
  public static final int[]  IDS_g3=new int[]{
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969024,
        2130969232,
        2130969626,
        2130969628,
        2130970095,
        2130970097,
        2130970129,
        2130970130,
        2130970131,
        2130970132,
        2130970133,
        };
  public static final int[]  IDS_h3=new int[]{
        2130969232,
        2130969628,
        2130969629,
        2130969630,
        2130969672,
        2130969674,
        2130969675,
        2130970099,
        2130970100,
        2130970101,
        2130970117,
        2130970118,
        2130970119,
        };
  /**
   * Seventy-six entries, so it is one of the six arrays long enough for ID_v9 (73). Index 75 holds
   * 2130969568.
   */
  public static final int[]  IDS_i3=new int[]{
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968689,
        2130968690,
        2130968691,
        2130968802,
        2130968979,
        2130968980,
        2130969249,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969368,
        2130969369,
        2130969370,
        2130969371,
        2130969372,
        2130969373,
        2130969374,
        2130969375,
        2130969376,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386,
        2130969387,
        2130969388,
        2130969389,
        2130969390,
        2130969391,
        2130969392,
        2130969393,
        2130969394,
        2130969396,
        2130969397,
        2130969398,
        2130969399,
        2130969400,
        2130969401,
        2130969402,
        2130969403,
        2130969404,
        2130969405,
        2130969406,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969419,
        2130969425,
        2130969531,
        2130969537,
        2130969564,
        2130969568,
        };
  public static final int[]  IDS_j3=new int[]{
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969065,
        2130969070,
        2130969557,
        2130969825,
        };
  public static final int[]  IDS_k3=new int[]{
        16842931,
        16842996,
        16842997,
        16843137,
        };
  public static final int[]  IDS_l3=new int[]{
        2130969294,
        2130969298,
        2130970089,
        };
  public static final int[]  IDS_p3=new int[]{
        16843436,
        16843437,
        };
  public static final int[]  IDS_q3=new int[]{
        2130968662,
        2130968663,
        2130968664,
        2130968665,
        2130968669,
        };
  /**
   * Six consecutive values: entry i equals 2130969480 + i for i from 0 to 5.
   */
  public static final int[]  IDS_w3=new int[]{
        2130969480,
        2130969481,
        2130969482,
        2130969483,
        2130969484,
        2130969485,
        };
  public static final int[]  IDS_x3=new int[]{
        16843296,
        16843916,
        2130969091,
        2130969835,
        2130969836,
        2130969837,
        2130969838,
        };
  public static final int[]  IDS_F3=new int[]{
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968669,
        2130968670,
        2130969007,
        2130969101,
        2130969275,
        2130969277,
        2130969278,
        2130969279,
        2130969282,
        2130969283,
        2130969778,
        2130969807,
        2130969815,
        2130969892,
        2130969893,
        2130970065,
        };
  public static final int[]  IDS_a4=new int[]{
        16842766,
        2130968808,
        2130969803,
        2130969842,
        };
  public static final int[]  IDS_f4=new int[]{
        16843277,
        2130968669,
        2130969039,
        2130969040,
        2130969041,
        2130969042,
        2130969666,
        2130969762,
        2130970147,
        2130970148,
        2130970149,
        };
  public static final int[]  IDS_p4=new int[]{
        16843191,
        16843192,
        16843193,
        16843194,
        2130969312,
        2130969324,
        2130969325,
        2130969332,
        2130969333,
        2130969338,
        };
  public static final int[]  IDS_A4=new int[]{
        16843237,
        2130968784,
        2130968810,
        2130968812,
        2130968813,
        2130968814,
        2130968815,
        2130969778,
        2130969807,
        2130969815,
        2130969883,
        2130969892,
        2130969893,
        };
  public static final int[]  IDS_B4=new int[]{
        16843015,
        2130968769,
        2130968771,
        2130968773,
        2130968774,
        2130968779,
        2130968800,
        2130968817,
        2130969125,
        2130969132,
        2130970109,
        };
  public static final int[]  IDS_M4=new int[]{
        2130969884,
        2130969885,
        };
  public static final int[]  IDS_N4=new int[]{
        2130969066,
        2130969068,
        2130969069,
        2130969071,
        2130969350,
        };
  public static final int[]  IDS_O4=new int[]{
        2130968779,
        2130970109,
        };
  /**
   * Two entries, positions 0 and 1. These two values recur in many arrays of this class, usually
   * near each other but at array-specific indices.
   */
  public static final int[]  IDS_R4=new int[]{
        2130969807,
        2130969815,
        };
  public static final int[]  IDS_U4=new int[]{
        2130970025,
        2130970026,
        2130970027,
        2130970028,
        2130970084,
        2130970085,
        2130970086,
        };
  /**
   * Three entries. The last two, 16844159 and 2130969430, match the last two of IDS_g5, but index
   * 0 differs: 16843958 here and 16842804 there.
   */
  public static final int[]  IDS_c5=new int[]{
        16843958,
        16844159,
        2130969430,
        };
  public static final int[]  IDS_g5=new int[]{
        16842804,
        16844159,
        2130969430,
        };
  public static final int[]  IDS_k5=new int[]{
        2130968669,
        2130968862,
        2130969342,
        };
  public static final int[]  IDS_l5=new int[]{
        2130969451,
        2130969453,
        2130969659,
        2130969901,
        2130970050,
        };
  public static final int[]  IDS_r5=new int[]{
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
        };
  public static final int[]  IDS_s5=new int[]{
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968592,
        2130968612,
        2130968614,
        2130968633,
        2130968983,
        2130969282,
        2130969283,
        2130969670,
        2130969822,
        2130970073,
        };
  /**
   * Nine entries. Indices 1 to 6 are consecutive, entry i being 16843051 + i, so index 3 gives
   * 16843054.
   */
  public static final int[]  IDS_t5=new int[]{
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969749,
        2130969894,
        };
  /**
   * Six consecutive values: entry i equals 2130969579 + i for i from 0 to 5.
   */
  public static final int[]  IDS_u5=new int[]{
        2130969579,
        2130969580,
        2130969581,
        2130969582,
        2130969583,
        2130969584,
        };
  public static final int[]  IDS_v5=new int[]{
        2130968636,
        2130968639,
        2130969078,
        2130969625,
        2130969627,
        2130969702,
        2130969754,
        2130969755,
        2130969756,
        2130970095,
        };
  public static final int[]  IDS_w5=new int[]{
        2130969673,
        2130969676,
        };
  public static final int[]  IDS_x5=new int[]{
        2130968643,
        2130969021,
        2130969353,
        2130969586,
        2130969626,
        2130969828,
        };
  public static final int[]  IDS_y5=new int[]{
        2130969043,
        2130969354,
        };
  public static final int[]  IDS_z5=new int[]{
        2130969952,
        2130969953,
        2130969954,
        };
  public static final int[]  IDS_A5=new int[]{
        16843093,
        16843097,
        16843173,
        2130969476,
        2130969807,
        };
  public static final int[]  IDS_G5=new int[]{
        2130968615,
        2130968669,
        2130969101,
        2130969310,
        2130969311,
        2130969316,
        2130969317,
        2130969321,
        2130969322,
        2130969323,
        2130969335,
        2130969336,
        2130969337,
        2130969338,
        2130969347,
        2130969558,
        };
  public static final int[]  IDS_X5=new int[]{
        2130969255,
        2130969319,
        2130969560,
        2130969684,
        2130969689,
        2130969691,
        2130969807,
        2130969815,
        };
  /**
   * Thirty-six entries, positions 0 to 35. Four eight-digit values come first, then thirty-two
   * ten-digit values.
   */
  public static final int[]  IDS_Y5=new int[]{
        16842931,
        16842964,
        16842973,
        16843039,
        2130968710,
        2130969068,
        2130969069,
        2130969089,
        2130969101,
        2130969255,
        2130969311,
        2130969313,
        2130969315,
        2130969316,
        2130969317,
        2130969318,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969334,
        2130969336,
        2130969338,
        2130969339,
        2130969558,
        2130969807,
        2130969815,
        2130969895,
        2130969896,
        2130969897,
        2130969898,
        2130970074,
        };
  public static final int[]  IDS_G6=new int[]{
        2130968858,
        2130969950,
        };
  public static final int[]  IDS_H6=new int[]{
        2130968650,
        2130969075,
        2130969076,
        2130969077,
        2130969429,
        2130969527,
        2130969536,
        2130969631,
        2130969664,
        2130969678,
        2130969779,
        2130969860,
        2130969861,
        2130969862,
        2130969863,
        2130969864,
        2130970076,
        2130970077,
        2130970078,
        };
  public static final int[]  IDS_I6=new int[]{
        16843126,
        16843465,
        2130969681,
        };
  public static final int[]  IDS_J6=new int[]{
        2130969880,
        };
  public static final int[]  IDS_K6=new int[]{
        16842972,
        16843551,
        2130969395,
        2130969626,
        2130970120,
        };
  public static final int[]  IDS_L6=new int[]{
        2130969508,
        };
  public static final int[]  IDS_N6=new int[]{
        2130969566,
        2130970111,
        };
  public static final int[]  IDS_O6=new int[]{
        2130969683,
        2130969690,
        };
  public static final int[]  IDS_P6=new int[]{
        16842948,
        16842987,
        16842993,
        2130969167,
        2130969168,
        2130969169,
        2130969170,
        2130969171,
        2130969355,
        2130969777,
        2130969851,
        2130969866,
        };
  public static final int[]  IDS_R6=new int[]{
        2130969304,
        };
  public static final int[]  IDS_T6=new int[]{
        2130968699,
        };
  public static final int[]  IDS_V6=new int[]{
        16842804,
        16843087,
        16843088,
        2130968669,
        2130969044,
        2130969046,
        2130969101,
        2130969229,
        2130969263,
        2130969659,
        2130969892,
        2130969893,
        2130970048,
        };
  public static final int[]  IDS_W6=new int[]{
        16842804,
        16842970,
        16843039,
        16843087,
        16843088,
        16843296,
        16843364,
        2130968637,
        2130968638,
        2130968652,
        2130968659,
        2130968669,
        2130968864,
        2130968973,
        2130969045,
        2130969236,
        2130969255,
        2130969263,
        2130969284,
        2130969352,
        2130969757,
        2130969758,
        2130969789,
        2130969790,
        2130969791,
        2130969899,
        2130969908,
        2130970108,
        2130970121,
        };
  /**
   * Ten entries with one break. For i from 0 to 4 the entry is 2130969002 + i, then 2130969007 is
   * skipped. For i from 5 to 9 the entry is 2130969003 + i, so index 5 gives 2130969008.
   */
  public static final int[]  IDS_X6=new int[]{
        2130969002,
        2130969003,
        2130969004,
        2130969005,
        2130969006,
        2130969008,
        2130969009,
        2130969010,
        2130969011,
        2130969012,
        };
  public static final int[]  IDS_i7=new int[]{
        2130968990,
        2130968991,
        2130968992,
        2130968993,
        2130968994,
        2130968995,
        2130968996,
        2130969807,
        2130969815,
        2130969892,
        2130969893,
        };
  public static final int[]  IDS_j7=new int[]{
        16843039,
        16843040,
        16843840,
        2130968669,
        2130968694,
        2130969001,
        2130969807,
        2130969815,
        };
  public static final int[]  IDS_p7=new int[]{
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969250,
        2130969251,
        2130969345,
        2130969346,
        2130969567,
        2130970022,
        2130970023,
        2130970024,
        2130970029,
        2130970030,
        2130970031,
        2130970035,
        2130970036,
        2130970037,
        2130970038,
        2130970039,
        2130970043,
        2130970044,
        2130970045,
        2130970080,
        2130970081,
        2130970082,
        2130970087,
        2130970088,
        2130970089,
        };
  public static final int[]  IDS_q7=new int[]{
        2130969845,
        2130969846,
        2130969847,
        };
  public static final int[]  IDS_r7=new int[]{
        16843039,
        2130968613,
        2130968641,
        2130968666,
        2130968669,
        2130968670,
        2130969101,
        2130969528,
        2130969807,
        2130969815,
        };
  public static final int[]  IDS_C7=new int[]{
        16842930,
        16843126,
        16843131,
        16843362,
        2130969724,
        };
  public static final int[]  IDS_D7=new int[]{
        16842960,
        2130968981,
        };
  /**
   * Equal in content to IDS_h but a separate object. Code that compares these arrays by reference,
   * or uses them as map keys, treats the two as different.
   */
  public static final int[]  IDS_E7=new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
        };
  public static final int[]  IDS_F7=new int[]{
        16843161,
        };
  public static final int[]  IDS_G7=new int[]{
        2130969047,
        };
  public static final int[]  IDS_H7=new int[]{
        16843044,
        16843045,
        16843074,
        2130969830,
        2130969859,
        2130969913,
        2130969914,
        2130969918,
        2130970032,
        2130970033,
        2130970034,
        2130970079,
        2130970091,
        2130970092,
        };
  public static final int[]  IDS_I7=new int[]{
        2130970109,
        };
  public static final int[]  IDS_J7=new int[]{
        16842754,
        16842994,
        16843087,
        };
  /**
   * Twenty-seven entries. Indices 0 to 21 are 2130969921 + i, then the values skip 2130969943 and
   * 2130969946: index 22 is 2130969944, and index 24 is 2130969947.
   */
  public static final int[]  IDS_K7=new int[]{
        2130969921,
        2130969922,
        2130969923,
        2130969924,
        2130969925,
        2130969926,
        2130969927,
        2130969928,
        2130969929,
        2130969930,
        2130969931,
        2130969932,
        2130969933,
        2130969934,
        2130969935,
        2130969936,
        2130969937,
        2130969938,
        2130969939,
        2130969940,
        2130969941,
        2130969942,
        2130969944,
        2130969945,
        2130969947,
        2130969948,
        2130969949,
        };
  public static final int[]  IDS_L7=new int[]{
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969211,
        2130969220,
        2130969955,
        2130970010,
        };
  public static final int[]  IDS_Z7=new int[]{
        2130970005,
        };
  /**
   * Seventy-four entries, positions 0 to 73. ID_v9 (73) reads the last entry, 2130969907, and the
   * entries ascend throughout.
   */
  public static final int[]  IDS_b8=new int[]{
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        16843095,
        16843098,
        2130968715,
        2130968716,
        2130968717,
        2130968718,
        2130968719,
        2130968720,
        2130968721,
        2130968722,
        2130968723,
        2130968724,
        2130968725,
        2130969013,
        2130969014,
        2130969015,
        2130969016,
        2130969017,
        2130969018,
        2130969022,
        2130969023,
        2130969110,
        2130969111,
        2130969112,
        2130969113,
        2130969114,
        2130969115,
        2130969116,
        2130969117,
        2130969126,
        2130969127,
        2130969128,
        2130969129,
        2130969130,
        2130969131,
        2130969133,
        2130969134,
        2130969138,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969697,
        2130969698,
        2130969699,
        2130969700,
        2130969701,
        2130969712,
        2130969713,
        2130969714,
        2130969746,
        2130969747,
        2130969748,
        2130969807,
        2130969815,
        2130969871,
        2130969872,
        2130969873,
        2130969874,
        2130969875,
        2130969876,
        2130969877,
        2130969905,
        2130969906,
        2130969907,
        };
  public static final int[]  IDS_w9=new int[]{
        16842804,
        2130969119,
        2130969120,
        };
  /**
   * Thirty entries. The block 2130968984 to 2130968989 sits at indices 5 to 10 here but at 3 to 8
   * in IDS_a, so a shift of two separates the positions of the same values.
   */
  public static final int[]  IDS_A9=new int[]{
        16842927,
        16843072,
        2130968770,
        2130968872,
        2130968873,
        2130968984,
        2130968985,
        2130968986,
        2130968987,
        2130968988,
        2130968989,
        2130969450,
        2130969452,
        2130969529,
        2130969558,
        2130969657,
        2130969658,
        2130969724,
        2130969900,
        2130969902,
        2130969903,
        2130970049,
        2130970053,
        2130970054,
        2130970055,
        2130970056,
        2130970057,
        2130970058,
        2130970061,
        2130970062,
        };
  public static final int[]  IDS_B9=new int[]{
        16842804,
        16842904,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968669,
        2130969826,
        };
  /**
   * Twelve entries. Indices 0 to 8 hold 16843552 to 16843560, while IDS_d3 begins one value lower
   * at 16843551. The same value therefore sits one position later in IDS_d3; for example, 16843552
   * is IDS_C9[0] but IDS_d3[1].
   */
  public static final int[]  IDS_C9=new int[]{
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130970093,
        };
  public static final int[]  IDS_D9=new int[]{
        16842960,
        2130968658,
        2130968977,
        2130968978,
        2130969095,
        2130969354,
        2130969623,
        2130969702,
        2130969867,
        2130970094,
        2130970096,
        };
  public static final int[]  IDS_E9=new int[]{
        2130968981,
        2130969771,
        2130969772,
        2130969773,
        2130969774,
        };
  public static final int[]  IDS_F9=new int[]{
        16842752,
        16842970,
        2130969685,
        2130969688,
        2130970020,
        };
  public static final int[]  IDS_G9=new int[]{
        16842964,
        2130968669,
        2130968670,
        };
  /**
   * One entry, 16842948, which is also index 0 of IDS_f2, IDS_g2, IDS_i2 and IDS_i3.
   */
  public static final int[]  IDS_H9=new int[]{
        16842948,
        };
  /**
   * Three entries, positions 0 to 2. Its first value, 16842960, is also index 0 of IDS_i and of
   * IDS_D9.
   */
  public static final int[]  IDS_I9=new int[]{
        16842960,
        16842994,
        16842995,
        };

}
