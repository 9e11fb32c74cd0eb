/*
 * Counts calls and signals every time an accumulated value reaches a threshold, then restarts from
 * zero.
 */
package cn.calvafen.powermanja.util;

public class Tempo
{
  private int top;
  private int inc;
  private int var;

  public Tempo(int top, int inc, int var)
  {
    this.top = top;
    this.inc = inc;
    this.var = var;
  }

  public Tempo(int top, int inc)
  {
    this(top, inc, 0);
  }

  public Tempo(int top)
  {
    this(top, 1);
  }

  // Advances the counter; returns true and restarts once it reaches top.
  public boolean tick()
  {
    // With top at or below zero, inc is never added and it never fires; top 3, inc 1 fires every
    // third tick.
    if ((this.top > 0) && ((this.var = this.var + this.inc) >= this.top))
    {
      this.var = 0;
      return true;
    }
    return false;
  }

  public void reset()
  {
    this.var = 0;
  }
}
