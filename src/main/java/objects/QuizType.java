/*
 * Task kinds; quiz files must name them exactly, and checkAnswer judges each.
 */
package objects;

public enum QuizType {
	SingleChoice, MultiChoice, Relations, Sequence, Open, Substitute, HotSpots, DragDrop, None
}
