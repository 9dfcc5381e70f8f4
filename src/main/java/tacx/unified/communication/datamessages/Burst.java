package tacx.unified.communication.datamessages;

import lormetra.rs.le.LeUtil;

import java.util.ArrayList;

import tacx.unified.communication.ant.ANTUtil;

/**
 * Represents a burst of data: block data is split into burst message parts for sending, and
 * incoming burst message parts are collected back into block data.
 *
 * {@link #addPart(byte[])} and {@link #addPart2(byte[])} differ in whether the size of the
 * final part is checked.
 */
public class Burst {

   /**
    * Payload bytes collected from incoming parts. This is null until a part starting with 0x00
    * arrives, so a first part with any other sequence byte throws NullPointerException.
    */
   ArrayList<Byte> incomingBytes;

   /**
    * The amount of data bytes per Burst message
    */
   protected int burstDataSize;
   /**
    * The length of the entire block in bytes
    */
   protected int blockLength;
   /**
    * The data as bytes (not ints!)
    */
   protected byte[] blockData;


   /**
    * Creates a new, empty instance of the Burst class, to be filled by incoming parts
    * (via the addPart method).
    *
    * @param burstDataSize The amount of data bytes per Burst message
    */
   public Burst(int burstDataSize) {
      this.burstDataSize = burstDataSize;
   }

   /**
    * Creates a new instance of the Burst class with an empty block of the given length
    *
    * @param blockLength  the length of the entire block in bytes
    * @param burstDataSize The amount of data bytes per Burst message
    */
   public Burst(int blockLength, int burstDataSize)
   {
      this.blockLength = blockLength;
      this.blockData = new byte[this.blockLength];
      this.burstDataSize = burstDataSize;
   }


   /**
    * @param blockData The data as bytes
    * @param burstDataSize The amount of data bytes per Burst message
    */
   public Burst(byte[] blockData, int burstDataSize) {
      // The given array is kept, not copied, so later changes by the caller show in this burst.
      this.blockLength = blockData.length;
      this.blockData = blockData;
      this.burstDataSize = burstDataSize;
   }

   /**
    * @return the block data of this burst
    */
   public byte[] getBlockData() {
      return blockData;
   }

   /**
    * @param theBlockData the block data of this burst
    */
   public void setBlockData(byte[] theBlockData) {
      // blockLength is not changed here, so getNumberOfBurstMessages keeps using the previous
      // length.
      this.blockData = theBlockData;
   }


   /**
    * Returns the burst bytes at the given part of the Burst message. This method cuts off the
    * right bytes of the Burst block data and packages them in a blob of Burst data that can be
    * transmitted.
    * <p>
    * Prepends one byte to every message which is the sequence number, except for the part
    * following the last data part, which is a fixed end marker.
    *
    * @return the byte array with Burst bytes at part <code>part</code>
    */
   public byte[] getMessagePart2(int part) {
      // Part 0 carries only 8 data bytes, so every later part starts burstDataSize - 8 bytes
      // earlier than part * burstDataSize. The offset for part p is (p - 1) * burstDataSize + 8.
      int droppedOverflow = burstDataSize - 8;
      // Parts run from 0 to getNumberOfBurstMessages(). The last one is a 9-byte end marker whose
      // first byte, 0xC0, completes a burst in addPart and addPart2.
      if (part == 0) {
         byte[] blob = new byte[9];
         blob[0] = ANTUtil.getSequencNr(part, getNumberOfBurstMessages());
         System.arraycopy(blockData, 0, blob, 1, 8);
         return blob;
      } else if (part == getNumberOfBurstMessages()) {
         // burst complete
         return lormetra.rs.le.LeUtil.hexStringToBytes("C00000000000000000");
      } else {
         byte blob[] = new byte[burstDataSize + 1];
         // For middle parts the total passed includes the end-marker message, so it is one more
         // than the total used for part 0.
         blob[0] = ANTUtil.getSequencNr(part, getNumberOfBurstMessages() + 1);
         // At most burstDataSize bytes are copied, and a short final part leaves the rest of the
         // blob zero. With blockLength 20 and burstDataSize 8 the parts hold bytes 0-7, 8-15, and
         // 16-19 followed by four zero bytes.
         System.arraycopy(blockData, part * burstDataSize - droppedOverflow, blob, 1, Math.min(burstDataSize, blockData.length - part * burstDataSize + droppedOverflow));
         return blob;
      }
   }

   /**
    * Returns the burst bytes at the given part of the Burst message. This method cuts off the
    * right bytes of the Burst block data and packages them in a blob of Burst data that can be
    * transmitted.
    * <p>
    * Prepends one byte to every message which is the sequence number
    *
    * @return the byte array with Burst bytes at part <code>part</code>
    */
   public byte[] getMessagePart(int part) {
      int droppedOverflow = burstDataSize - 8;
      if (part == 0) {
         byte[] blob = new byte[9];
         blob[0] = ANTUtil.getSequencNr(part, getNumberOfBurstMessages());
         System.arraycopy(blockData, 0, blob, 1, 8);
         return blob;
      } else {
         byte blob[] = new byte[burstDataSize + 1];
         blob[0] = ANTUtil.getSequencNr(part, getNumberOfBurstMessages());
         System.arraycopy(blockData, part * burstDataSize - droppedOverflow, blob, 1, Math.min(burstDataSize, blockData.length - part * burstDataSize + droppedOverflow));
         return blob;
      }
   }

   /**
    * @return The number of burst messages needed for the block length, rounded up.
    */
   public int getNumberOfBurstMessages() {
      // Ceiling division, e.g. blockLength 20 and burstDataSize 8 give (20 + 7) / 8 = 3. For a
      // burst built with Burst(int), blockLength is 0 until a part completes the block.
      return ((blockLength + burstDataSize - 1) / burstDataSize);
   }

   /**
    * @return the page of this burst
    */
   public int getPage() {
      // Masked so the byte reads as unsigned, 0 to 255.
      return blockData[0] & 0xFF;
   }

   /**
    * @return the subpage of this burst
    */
   public int getSubpage() {
      return blockData[1] & 0xFF;
   }

   /**
    * Returns true once the part starting with 0xC0 arrives, after which blockData holds all
    * collected bytes. Here the 0xC0 part is size-checked and its payload is appended before the
    * block is built.
    */
   public boolean addPart(byte[] bytes)
   {

      // A sequence byte of 0x00 starts a new collection and drops any bytes left from an
      // unfinished burst.
      if (bytes[0] == 0x00) {
         incomingBytes = new ArrayList<Byte>();
      }

      // One-byte parts pass this check and add no data; any longer part must be exactly
      // burstDataSize + 1 bytes.
      if(bytes.length> 1 && bytes.length != burstDataSize + 1) {
         throw new RuntimeException("invalid size");
      }
      for (int i = 1; i < bytes.length; i++) {
         incomingBytes.add(bytes[i]);
      }

      if(bytes[0] == (byte)0xC0)
      {
         blockLength = incomingBytes.size();
         blockData = new byte[blockLength];
         for (int i = 0; i < incomingBytes.size(); i++) {
            blockData[i] = incomingBytes.get(i);
         }
         return true;
      }
      return false;
   }

   /**
    * Works like addPart, except the 0xC0 part completes the block before any size check and its
    * payload is never added.
    */
   public boolean addPart2(byte[] bytes)
   {

      if (bytes[0] == 0x00) {
         incomingBytes = new ArrayList<Byte>();
      }

      if(bytes[0] == (byte)0xC0)
      {
         blockLength = incomingBytes.size();
         blockData = new byte[blockLength];
         for (int i = 0; i < incomingBytes.size(); i++) {
            blockData[i] = incomingBytes.get(i);
         }
         return true;

      }

      if(bytes.length> 1 && bytes.length != burstDataSize + 1) {
         throw new RuntimeException("invalid size");
      }
      for (int i = 1; i < bytes.length; i++) {
         incomingBytes.add(bytes[i]);
      }

      return false;
   }


}
