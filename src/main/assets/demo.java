/*
 * Stores each non-null, non-empty word and counts those strictly longer than a given length; main
 * adds "hello" and "code" and prints the count for 4.
 */
package demo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of words and counts the long ones.
 */
public class Demo {

    private final List<String> words = new ArrayList<>();

    public void add(String word) {
        if (word != null && !word.isEmpty()) {
            words.add(word);
        }
    }

    public int countLongerThan(int length) {
        int count = 0;
        for (String w : words) {
            // Strict comparison: with length 4, "hello" (5) counts and "code" (4) does not, so
            // main prints 1.
            if (w.length() > length) {
                count++;
            }
        }
        return count;
    }

    public static void main(String[] args) {
        Demo demo = new Demo();
        demo.add("hello");
        demo.add("code");
        System.out.println("Long words: " + demo.countLongerThan(4));
    }
}
