// Stand-in for the BubbleLayout library (com.daasuu.bl.ArrowDirection), which no registry serves
// here.
package com.daasuu.bl;

/**
 * The side of a BubbleLayout that its arrow sticks out of.
 */
public enum ArrowDirection {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
