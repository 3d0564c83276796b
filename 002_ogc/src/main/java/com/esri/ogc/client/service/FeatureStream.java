/*
 * Decodes a binary feature response into rows. The constructor checks the start byte, picks a
 * string reader from the version byte, rejects an error status and reads the field header,
 * building a map from stream field positions to query field positions. Each readRow call then
 * reads command bytes, updating the coordinate scale or the per-row null bits, until a geometry
 * code arrives. It then decodes the geometry, reads the attribute values and wraps them in a
 * BaseFeature. Bit-packed coordinate deltas share the currentByte and bitOffset cursor with
 * readBits, and padBits must realign that cursor before any byte-level read follows.
 */
package com.esri.ogc.client.service;

import com.esri.mo.cs.geom.BaseMultiPoint;
import com.esri.mo.cs.geom.BasePath;
import com.esri.mo.cs.geom.BasePointsArray;
import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.BaseRing;
import com.esri.mo.cs.geom.FeatureGeometry;
import com.esri.mo.cs.geom.MultiPoint;
import com.esri.mo.cs.geom.Path;
import com.esri.mo.cs.geom.Point;
import com.esri.mo.cs.geom.Polygon;
import com.esri.mo.cs.geom.Polyline;
import com.esri.mo.cs.geom.Ring;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseField;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.Field;
import com.esri.mo.data.feat.Fields;
import com.esri.mo.data.feat.Row;
import com.esri.mo.data.omc.ScaleDataID;
import com.esri.mo.util.Date;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.sql.Types;
import java.util.LinkedList;

/**
 * Provides a feature stream reader for the loading the data stream.
 *
 */
final class FeatureStream extends DataInputStream
{

	/**
	 * Command byte values that readRow switches on before each row.
	 */
	private final byte CODE_MULTIPOINT = 1;

	private final byte CODE_POLYLINE = 2;

	private final byte CODE_POLYGON = 3;

	private final byte CODE_4 = 4;

	private final byte CODE_START = 5;

	private final byte CODE_6 = 6;

	private final byte CODE_7 = 7;

	private final byte CODE_COORD_SCALE = 8;

	private final byte CODE_NULL_BITS = 9;

	private final byte CODE_NO_SHAPE = 10;

	private final byte CODE_END = -1;

	private final byte CODE_11 = 11;

	private final byte CODE_12 = 12;

	private final byte CODE_13 = 13;

	private final byte CODE_14 = 14;

	/**
	 * Divisor for bit-packed coordinate deltas in readBitDouble; it is set only when readRow meets
	 * a CODE_COORD_SCALE record, so that record must come before any packed geometry.
	 */
	private double coordScale;

	/**
	 * Byte currently being consumed by readBits; bitOffset (0 to 7) is its next unread bit, and 0
	 * means a new byte must be read first.
	 */
	private int currentByte;

	private int bitOffset;

	private byte statusByte;

	/**
	 * Null flags for the non-shape fields of the current row, cleared at the start of each readRow
	 * and filled by a CODE_NULL_BITS record.
	 */
	private BitCollection nullBits;

	private BaseFields fields;

	private BaseFields featureFields;

	/**
	 * For each stream field position, its index in featureFields, or a negative value when the
	 * query does not include that field and its value is dropped.
	 */
	private int[] fieldIndexMap;

	private Field geometryField;

	/**
	 * Position of the geometry within the stream field list; when it is non-negative, rows without
	 * a geometry are skipped.
	 */
	private int shapeIndex;

	/**
	 * Entry k has the low k bits set, so bitMasks[a] ^ bitMasks[b] selects bits a to b-1; for
	 * example bitMasks[6] ^ bitMasks[8] is 0xc0.
	 */
	private final int[] bitMasks = { 0x0,		   // 0000000000000...0000000
			0x1,		   // 0000000000000...0000001

			0x3,		   // 0000000000000...0000011
			0x7,		   // 0000000000000...0000111
			0xf,		   // 0000000000000...0001111

			0x1f,		   // 0000000000000...0011111
			0x3f,		   // 0000000000000...0111111
			0x7f,		   // 0000000000000...1111111
			0xff,		   // 0000000000000..11111111
			0x1ff,		   // 0000000000000.111111111

			0x3ff,		   // 0000000000000.1111111111
			0x7ff,		   // 0000000000000.11111111111
			0xfff,		   // 0000000000000.111111111111
			0x1fff,		   // 0000000000000.1111111111111
			0x3fff,		   // 0000000000000.11111111111111

			0x7fff,		   // 0000000000000.111111111111111
			0xffff,		   // 0000000000000.1111111111111111
			0x1ffff,	   // 0000000000000.11111111111111111
			0x3ffff,	   // 0000000000000.111111111111111111
			0x7ffff,	   // 0000000000000.1111111111111111111

			0xfffff,	   // 0000000000000.11111111111111111111
			0x1fffff,	   // 0000000000000.111111111111111111111
			0x3fffff,	   // 0000000000000.1111111111111111111111
			0x7fffff,	   // 0000000000000.11111111111111111111111
			0xffffff,	   // 0000000000000.111111111111111111111111

			0x1ffffff,	   // 0000000000000.1111111111111111111111111
			0x3ffffff,	   // 0000000000000.11111111111111111111111111
			0x7ffffff,	   // 0000000000000.111111111111111111111111111
			0xfffffff,	   // 0000000000000.1111111111111111111111111111
			0x1fffffff,	   // 0000000000000.11111111111111111111111111111

			0x3fffffff,    // 0000000000000.111111111111111111111111111111
			0x7fffffff,    // 0000000000000.1111111111111111111111111111111
			0xffffffff	   // 0000000000000.11111111111111111111111111111111
	};

	private String source;

	private double scale;

	private Field featureIdField;

	private StringReader stringReader;

	/**
	 * @param inbound The input stream for which the fields and geometries are read from.
	 * @throws IOException Thrown if any errors occur while reading from the input stream.
	 */
	FeatureStream(InputStream inbound, String source, Field shapeField, Field featureIdField, Fields queryFields, double scale) throws IOException
	{
		super(inbound);

		this.source = source;

		this.scale = scale;

		this.featureIdField = featureIdField;

		int version = 30;

		// The stream must start with CODE_START; otherwise up to 200 bytes, fewer if the stream
		// ends, are put in the exception message to show what was received.
		byte sentry1 = readByte();

		if (sentry1 != CODE_START)
		{
			// nab some bytes, transform to a string for inspection
			final int limit = 200;

			byte[] buffer = new byte[limit];
			buffer[0] = sentry1;

			for (int i = 1; i < limit; i++)
			{
				try
				{
					buffer[i] = readByte();
				}
				catch (IOException ex)
				{
					break;
				}
			}

			throw new IOException((char) sentry1 + "' \"" + new String(buffer) + "\"");
		}

		final int sentry2 = readUnsignedByte();

		// The second byte selects the string encoding: 23 keeps version 30 with length-prefixed
		// names, and 24 switches to version 31 with zero-terminated UTF-8 strings.
		switch (sentry2)
		{
		case 23:
			stringReader = new StringReader30();
			break;
		case 24:
			version = 31;
			stringReader = new StringReader31();
			break;
		default:
			break;
		}

		statusByte = readByte();

		// Status 2 means the payload is an error: a 4-byte length followed by the message bytes,
		// which become the exception text.
		if (statusByte == 2)
		{

			final int stlen = readInt();

			final byte[] errBytes = new byte[stlen];

			readFully(errBytes);

			throw new IOException(new String(errBytes));
		}

		final int gLength = readInt();

		fields = null;

		// A field header follows only when this length exceeds 1; otherwise fields stays null.
		if (gLength > 1)
		{

			int num_fields = 0;

			num_fields = readUnsignedByte();

			fields = new BaseFields(num_fields);

			int num_nulls = 0;

			if (num_fields > 0)
			{
				for (int i = 0; i < num_fields; i++)
				{
					// Each field entry is a signed short SQL type, an unsigned byte scale, an
					// unsigned short width, then the name in the reader's format.
					final int field_type = readShort();
					final int field_scale = readUnsignedByte();
					final int field_width = readUnsignedShort();

					final String name = stringReader.readFieldName();

					Field field = null;

					// The column whose name matches the shape field in any case reuses shapeField
					// and gets no null bit, so nullBits holds one bit per other field.
					if (name.equalsIgnoreCase(shapeField.getName()))
					{
						field = shapeField;
					}
					else
					{
						field = new BaseField(name, field_type, field_width, field_scale);

						num_nulls++;
					}

					fields.addField(field);

					// Text fields grow the shared string buffer to three times their width plus 10
					// bytes.
					if (field_type == Types.VARCHAR)
					{
						stringReader.setMaximumValueLength(field_width);
					}
				}

				nullBits = new BitCollection(num_nulls);
			}

			geometryField = shapeField;

			// Version 30 headers leave out the geometry column, so the shape field is appended
			// after the stream fields.
			if (version == 30)
			{
				fields.addField(shapeField);
			}

			createFeatureFields(queryFields);

			shapeIndex = fields.findField(shapeField);

		}

		bitOffset = 0;

		currentByte = 0;
	}

	/**
	 * Copies the query fields as the feature schema and records, for each stream field, where it
	 * lands there; it must run after fields has been read, since it walks that list.
	 */
	public final void createFeatureFields(Fields queryFields)
	{
		featureFields = new BaseFields(queryFields.getNumFields());

		featureFields.addFields(queryFields);

		final int num = fields.getNumFields();

		fieldIndexMap = new int[num];

		for (int i = 0; i < num; i++)
		{
			final Field field = fields.getField(i);

			fieldIndexMap[i] = featureFields.findField(field);
		}
	}

	/**
	 * Skips the rest of a partly used byte: any non-zero bitOffset ends up back at 0, so the next
	 * readBits starts on a fresh byte and later byte reads stay aligned.
	 */
	public void padBits()
	{
		final int check = bitOffset % 8;

		if (check != 0)
		{
			bitOffset += 8 - check;
		}

		if (bitOffset == 8)
		{
			bitOffset = 0;
		}

	}

	public int readBits(int numBits) throws IOException
	{
		// bitOffset (0 to 7) is the index of the next unread bit in currentByte;
		// a fresh byte is read whenever it is back at 0. Bits are taken from the
		// low end of each byte upwards and collected into the result low to high.

		int number = 0;

		int numread = 0;

		while (numread != numBits)
		{
			if (bitOffset == 0)
			{
				currentByte = read();
			}

			// Takes bits only up to the end of the current byte; for example, with bitOffset 6 and
			// 5 bits wanted, bits 6 and 7 are taken first (mask 0xc0), then the low 3 bits of the
			// next byte are shifted left by 2.
			int end = numBits - numread + bitOffset;

			if (end > 8)
			{
				end = 8;
			}

			number |= ((currentByte & (bitMasks[bitOffset] ^ bitMasks[end])) >> bitOffset) << numread;

			numread += end - bitOffset;

			bitOffset = end;

			if (bitOffset == 8)
			{
				bitOffset = 0;
			}
		}

		return number;
	}

	public double readBitDouble(int numBits) throws IOException
	{

		final int lnum = readBits(numBits);

		double num;

		// The top bit of the field is a sign flag and the rest is the magnitude; with 4 bits, 1011
		// gives -3 / coordScale and 0011 gives 3 / coordScale.
		if ((lnum & (1 << (numBits - 1))) != 0)
		{
			final int shiftNum = (1 << (numBits - 1));

			int xtlnum = (lnum & ~shiftNum);

			num = (-xtlnum / coordScale);
		}
		else
		{
			num = (lnum / coordScale);
		}

		return num;
	}

	/**
	 * Reads command bytes until one starts a row and returns that row, or returns null at CODE_END
	 * or any unknown byte, which marks the end of the data. CODE_COORD_SCALE and CODE_NULL_BITS
	 * change state used by later reads, and the other listed codes carry no payload and are
	 * skipped.
	 */
	public Row readRow() throws IOException
	{
		byte geom_cmd = 0;

		boolean bDone = false;

		clearNullBits();

		while (!bDone)
		{
			geom_cmd = readByte();

			switch (geom_cmd)
			{
			case CODE_NO_SHAPE:

				return makeRow(null);

			case CODE_MULTIPOINT:

				return makeRow(readMultiPoint());

			case CODE_POLYLINE:

				return makeRow(readPolyline());

			case CODE_POLYGON:

				return makeRow(readPolygon());

			case CODE_4:

				break;

			case CODE_START:

				break;

			case CODE_6:

				break;

			case CODE_7:

				break;

			case CODE_COORD_SCALE:

				coordScale = readDouble();

				break;

			case CODE_NULL_BITS:

				readNullBits();

				break;

			case CODE_11:
				break;

			case CODE_12:
				break;

			case CODE_13:
				break;

			case CODE_14:
				break;

			case CODE_END:
				bDone = true;
				break;

			default:
				bDone = true;
				break;
			}

		}

		return null;
	}

	/**
	 * Reads exactly as many bytes as the collection was sized for in the constructor.
	 */
	private final void readNullBits() throws IOException
	{
		final int count = nullBits.getByteCount();

		for (int i = 0; i < count; i++)
		{
			final byte b = readByte();

			nullBits.addByte(b);
		}
	}

	/**
	 * Resets the null bits before the next row is read.
	 */
	private final void clearNullBits()
	{
		nullBits.clear();
	}

	/**
	 * Reads the attribute values that follow the geometry, then places them into a feature through
	 * fieldIndexMap. When the layer has a shape column but this row has no geometry, the
	 * attributes are consumed and the next row is returned in its place.
	 */
	public Row makeRow(FeatureGeometry geometry) throws IOException
	{
		final int num = fields.getNumFields();

		final Object[] streamValues = new Object[num];

		final int featureId = readAttributes(streamValues);

		if (geometry == null && shapeIndex >= 0)
		{
			return readRow();
		}

		if (shapeIndex >= 0)
		{
			streamValues[shapeIndex] = geometry;
		}

		final BaseFeature feature = new BaseFeature();

		// The feature id comes from the featureIdField column, or is 0 when that column is absent
		// or its value is not numeric.
		feature.setDataID(new ScaleDataID(source, featureId, scale));

		feature.setFields(featureFields);

		for (int i = 0; i < num; i++)
		{
			final int index = fieldIndexMap[i];

			if (index >= 0)
			{
				feature.setValue(index, streamValues[i]);
			}
		}

		return feature;
	}

	/**
	 * Reads a ring count followed by each ring; a non-positive count throws. Rings that fail with
	 * IllegalArgumentException are dropped, and null is returned when none remain.
	 */
	public Polygon readPolygon() throws IOException
	{
		int count = readInt();

		if (count <= 0)
		{
			throw new NegativeArraySizeException();
		}

		final LinkedList ll = new LinkedList();

		for (int i = 0; i < count; i++)
		{
			try
			{
				final Ring ring = readRing();

				ll.add(ring);
			}
			catch (IllegalArgumentException iae)
			{
			}
		}

		count = ll.size();

		if (count == 0)
		{
			return null;
		}

		final Ring[] rings = new Ring[count];

		for (int i = 0; i < count; i++)
		{
			rings[i] = (Ring) ll.get(i);
		}

		return new BasePolygon(rings);
	}

	/**
	 * Same layout and dropping rules as readPolygon, with paths in place of rings.
	 */
	public Polyline readPolyline() throws IOException
	{
		int count = readInt();

		if (count <= 0)
		{
			throw new NegativeArraySizeException();
		}

		final LinkedList ll = new LinkedList();

		for (int i = 0; i < count; i++)
		{
			try
			{
				final Path path = readPath();

				ll.add(path);
			}
			catch (IllegalArgumentException iae)
			{
			}
		}

		count = ll.size();

		if (count == 0)
		{
			return null;
		}

		final BasePolyline pol = new BasePolyline(count);

		for (int i = 0; i < count; i++)
		{
			pol.setPath((Path) ll.get(i), i);
		}

		return pol;
	}

	public Ring readRing() throws IOException
	{

		final int count = readInt();

		if (count <= 0)
		{
			throw new NegativeArraySizeException();
		}

		// One extra slot closes the ring by repeating the first point, so 4 stored points give a
		// 5-point ring.
		final double[] x = new double[count + 1];

		final double[] y = new double[count + 1];

		readPathPoints(x, y, count);

		x[count] = x[0];

		y[count] = y[0];

		return new BaseRing(new BasePointsArray(x, y));
	}

	public Path readPath() throws IOException
	{
		final int count = readInt();

		if (count <= 0)
		{
			throw new NegativeArraySizeException();
		}

		final double[] x = new double[count];

		final double[] y = new double[count];

		readPathPoints(x, y, count);

		return new BasePath(new BasePointsArray(x, y));
	}

	/**
	 * Reads a bit-width byte and the first point as two doubles; each later point is stored as x
	 * and y deltas added to the previous point. A width over 32 means every delta is a plain
	 * double; otherwise the deltas are bit-packed and the stream is realigned to a byte at the
	 * end.
	 */
	public void readPathPoints(double[] x, double[] y, int num_points) throws IOException
	{
		final byte max_bits = readByte();

		int actual_bitsx = max_bits;

		int actual_bitsy = max_bits;

		int bit_adjustx;

		int bit_adjusty;

		double dx, dy;

		double ptx_before = readDouble();

		double ptx_current;

		double pty_before = readDouble();

		double pty_current;

		x[0] = ptx_before;

		y[0] = pty_before;

		int iPoint;

		if (max_bits > 32)
		{
			for (iPoint = 1; iPoint < num_points; iPoint++)
			{
				dx = readDouble();

				ptx_current = ptx_before + dx;

				dy = readDouble();

				pty_current = pty_before + dy;

				x[iPoint] = ptx_current;

				y[iPoint] = pty_current;

				pty_before = pty_current;

				ptx_before = ptx_current;
			}
		}
		else
		{
			for (iPoint = 1; iPoint < num_points; iPoint++)
			{
				// At points 1, 17, 33 and so on, two 3-bit values lower the width of each axis for
				// the next 16 points; for example, max_bits 20 and an adjustment of 3 give 17-bit
				// x deltas.
				if (iPoint % 16 == 1)
				{
					bit_adjustx = readBits(3);

					bit_adjusty = readBits(3);

					actual_bitsx = (byte) max_bits - (byte) bit_adjustx;

					actual_bitsy = (byte) max_bits - (byte) bit_adjusty;
				}

				dx = readBitDouble(actual_bitsx);

				ptx_current = ptx_before + dx;

				dy = readBitDouble(actual_bitsy);

				pty_current = pty_before + dy;

				x[iPoint] = ptx_current;

				y[iPoint] = pty_current;

				pty_before = pty_current;

				ptx_before = ptx_current;
			}

			padBits();
		}
	}

	private Point readSinglePoint() throws IOException
	{
		final Point p = new Point();

		p.x = readDouble();

		p.y = readDouble();

		return p;
	}

	private MultiPoint readMultiPoint() throws IOException
	{
		// A count of 1 yields a single Point; otherwise count pairs of x and y doubles are read.
		final int count = readInt();

		if (count == 1)
		{
			return readSinglePoint();
		}

		final double[] x = new double[count];

		final double[] y = new double[count];

		for (int i = 0; i < count; i++)
		{
			x[i] = readDouble();

			y[i] = readDouble();
		}

		return new BaseMultiPoint(new BasePointsArray(x, y));
	}

	/**
	 * Reads one value per non-shape field in header order, with the field's SQL type choosing the
	 * encoding, and returns the feature id found among them. Null bits are indexed by iNull, which
	 * counts only non-shape fields, matching the constructor's count.
	 */
	private int readAttributes(Object[] objects) throws IOException
	{
		int featureId = 0;
		final int numAttributes = objects.length;

		int iNull = 0;

		Object val = null;

		for (int i = 0; i < numAttributes; i++)
		{
			final Field fld = (Field) fields.getField(i);

			if (false == fld.isShape())
			{
				boolean addVal = true;
				switch (fld.getType())
				{
				case Types.BIT:
					final byte bit = readByte();
					val = new Boolean(bit == 0 ? false : true);
					break;
				case Types.INTEGER:
					final int lng = readInt();
					val = new Integer(lng);
					break;
				case Types.SMALLINT:
					final short s = readShort();
					val = new Short(s);
					break;
				case Types.FLOAT:
					final float flt = readFloat();
					val = new Float(flt);
					break;
				case Types.DOUBLE:
					final double d = readDouble();
					val = new Double(d);
					break;
				case Types.VARCHAR:
					// Text values are limited to the field's display size, which is the width read
					// in the header.
					final int length = fld.getDisplaySize();
					val = stringReader.readValue(length);
					break;
				// Type code 57 carries a 4-byte length followed by that many raw bytes.
				case 57:

					final int length1 = readInt();
					final byte[] blob = new byte[length1];
					readFully(blob);
					val = blob;
					break;
				case Types.DATE:
					final long l = readLong();
					val = new Date(l);
					break;
				}

				if (addVal)
				{
					if (isNull(iNull++))
					{
						val = null;
					}

					objects[i] = val;

					if (featureIdField != null && fld.getName().equalsIgnoreCase(featureIdField.getName()) && val instanceof Number)
					{
						featureId = ((Number) val).intValue();
					}
				}
			}

		}

		return featureId;
	}

	/**
	 * A field is null only when a null-bit record was read for the current row; before that,
	 * size() is 0 and every value is kept.
	 */
	private final boolean isNull(int n)
	{
		return nullBits.size() > 0 && nullBits.getBit(n);
	}

	// ---- INNER CLASSES ----------------------------------------------------

	/**
	 * Base for the version specific string readers.
	 *
	 */
	private abstract class StringReader
	{
		byte[] buffer;

		final void setMaximumValueLength(int maxdatasize)
		{
			// Three bytes per character, plus the 10 spare bytes added by newBuffer.
			setBufferLength(maxdatasize * 3);
		}

		/**
		 * Only ever grows the buffer, keeping its content, so a smaller request leaves a larger
		 * earlier buffer in place.
		 */
		final void setBufferLength(int buffersize)
		{
			if (buffer == null)
			{
				buffer = newBuffer(buffersize);
			}
			else if (buffersize > buffer.length)
			{
				final byte[] newbuf = newBuffer(buffersize);

				System.arraycopy(buffer, 0, newbuf, 0, buffer.length);

				buffer = newbuf;
			}
		}

		private final byte[] newBuffer(int size)
		{
			return new byte[size + 10];
		}

		abstract String readFieldName() throws IOException;

		abstract String readValue(int displayLength) throws IOException;
	}

	// ---- END CLASS -----------------------------------------------------------------------

	/**
	 * Implements a string reader for stream version 31 (null terminated UTF-8 strings).
	 *
	 */
	private final class StringReader31 extends StringReader
	{
		private final FeatureStream stream;

		private StringReader31()
		{
			stream = FeatureStream.this;
		}

		String readFieldName() throws IOException
		{
			return readValue(0);
		}

		/**
		 * Reads bytes up to a zero byte, which is not kept, and decodes them as UTF-8; before each
		 * byte the buffer is grown to at least 3 * length + 10, which always exceeds the index
		 * written.
		 */
		String readValue(int displayLength) throws IOException
		{
			byte b = stream.readByte();

			int length = 0;

			while (b != 0)
			{
				setMaximumValueLength(length);

				buffer[length] = b;

				b = stream.readByte();

				length++;
			}

			return new String(buffer, 0, length, "UTF-8");
		}
	}

	// ---- END CLASS -----------------------------------------------------------------------

	/**
	 * Implements a string reader for stream version 30.
	 *
	 */

	private final class StringReader30 extends StringReader
	{

		private final FeatureStream stream;

		private StringReader30()
		{
			stream = FeatureStream.this;
		}

		String readFieldName() throws IOException
		{
			// Names are an unsigned length byte followed by that many bytes, decoded with the
			// platform default charset.
			final int field_name_length = stream.readUnsignedByte();

			setBufferLength(field_name_length);

			stream.readFully(buffer, 0, field_name_length);

			return new String(buffer, 0, field_name_length);
		}

		/**
		 * Reads until a zero byte or until displayLength bytes, whichever comes first, and the
		 * zero is not kept. With displayLength 3, the bytes a b c give "abc" and stop without a
		 * terminator, while a followed by 0 gives "a".
		 */
		String readValue(int displayLength) throws IOException
		{
			setBufferLength(displayLength);

			byte b = 0;

			int length = -1;

			do
			{
				length++;

				b = stream.readByte();

				buffer[length] = b;
			}
			while (b != 0 && length < displayLength - 1);

			if (b != 0)
			{
				length++;
			}

			return new String(buffer, 0, length);
		}
	}

	// ---- END CLASS ---------------------------------------------------

	/**
	 * Provides a collection to read bits.
	 *
	 *
	 */
	private final class BitCollection
	{
		/**
		 * Holds a fixed number of flag bytes; once all of them are added, bigValue is built from
		 * them as a big-endian number.
		 */
		private int filled;
		private int numBits;
		private int topBitIndex;
		private byte[] bytes;
		private BigInteger bigValue;

		BitCollection(int numBits)
		{
			int numBytes = ((numBits - 1) / 8) + 1;

			this.bytes = new byte[numBytes];

			this.numBits = numBits;

			this.filled = 0;

			this.topBitIndex = (numBytes * 8) - 1;
		}

		void addByte(byte b)
		{
			if (filled < bytes.length)
			{
				bytes[filled] = b;

				filled++;

				if (filled == bytes.length)
				{
					bigValue = new BigInteger(bytes);
				}
			}
		}

		int getByteCount()
		{
			return bytes.length;
		}

		int size()
		{
			return Math.min(filled * 8, numBits);
		}

		boolean getBit(int n)
		{
			// Bit 0 is the highest bit of the first byte: with 10 bits, two bytes are used,
			// topBitIndex is 15, and bit n maps to BigInteger bit 15 - n. Because testBit uses
			// two's complement, the raw pattern also holds for negative values.
			return bigValue.testBit(topBitIndex - n);
		}

		void clear()
		{
			// Only resets the fill count; size() is 0 until the bytes are read again, and the old
			// bigValue stays until the last byte arrives.
			filled = 0;
		}

		/**
		 * Lists the indices of set bits, for example [BitCollection 10: 0 3].
		 */
		public String toString()
		{
			StringBuffer sb = new StringBuffer("[BitCollection ");

			int count = size();

			sb.append(count);

			sb.append(":");

			for (int i = 0; i < count; i++)
			{
				if (getBit(i))
				{
					sb.append(" ");
					sb.append(i);
				}
			}

			sb.append("]");

			return sb.toString();
		}
	}
}
