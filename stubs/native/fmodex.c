/*
 * Stand-in for the game's sound library libfmodex, not the library: empty. foodDefense loads it before the
 * game's library, and nothing of the Java side calls into it.
 */
