/*
 * Hands out indexes in 0..limit-1 spreading outward from a start index, which itself is never
 * returned. Each nextIndex call takes the next index to the left or right of those already handed
 * out, following a set direction or a random pick, and gives -1 when none remain. leftIndex and
 * rightIndex mark the last index taken on each side.
 */
package com.meltavex.mobile.android.photo;

import java.util.Random;

public class PreLoad {
    private static int DIRECTION_LEFT  = 1;
    private static int DIRECTION_RIGHT = 2;
    private static int DIRECTION_NONE  = -1;
    private int leftIndex;
    private int rightIndex;
    private int limit;
    private int direction;
    private Random random;

    private int nextIndex() {
        int index = -1;

        if (this.leftIndex < 0 || this.rightIndex == this.limit) return index;

        switch (this.direction) {
            case 1:
            case 2:
                index = this.takeFromDirection(this.direction);
                break;

            default:
                int remaining = this.leftIndex + this.limit - this.rightIndex;
                // From start 3 with limit 10, remaining is 10; a remainder below 3, negative ones
                // included, takes from the left, otherwise from the right.
                if (remaining != 0) index = this.takeFromDirection(this.random.nextInt() % remaining < this.leftIndex ? 1 : 2);
                break;
        }
        return index;
    }

    private PreLoad(int limit, int start) {
        this.direction = -1;
        this.random = new Random(System.currentTimeMillis());
        assert start <= limit;
        this.limit = limit;
        this.rightIndex = start;
        this.leftIndex = start;
    }

    private void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * When one side is used up the other is tried: with limit 5 and start 2, the left side yields
     * 1 then 0, the right yields 3 then 4, and a fifth call gives -1.
     */
    private int takeFromDirection(int side) {
        assert side == 1 || side == 2;
        if(this.leftIndex < 0 && this.rightIndex >= this.limit - 1) {
            return -1;
        } else {
            switch(side) {
                case 1:
                    if(this.leftIndex <= 0) {
                        side = 2;
                        break;
                    }

                    --this.leftIndex;
                    return this.leftIndex;

                default:
                    if(this.rightIndex >= this.limit - 1) {
                        side = 1;
                        break;
                    }

                    ++this.rightIndex;
                    return this.rightIndex;
            }
        }

        // 当前方向已取尽，改从另一方向取
        return ((side == 1?this.leftIndex < 0:this.rightIndex >=this.limit - 1))?-1:this.takeFromDirection(side);
    }
}
