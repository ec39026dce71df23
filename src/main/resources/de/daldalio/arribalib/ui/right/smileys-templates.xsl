<?xml version="1.0" encoding="UTF-8"?>
<!-- Common drawing of all smiley graphics: <smileys> with a title, <group label="..."
     affected="a" saved="s"> (each a crowd of 100 faces: a sad red ones, then s green ones, the
     rest neutral), and <line>, <missing> and <message> texts becomes an SVG; a <splash> is shown
     in place of the faces. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/2000/svg" xmlns:xlink="http://www.w3.org/1999/xlink">

	<xsl:include href="text-lines.xsl"/>

	<xsl:template match="/smileys">
		<svg width="500" height="620" viewBox="0 0 500 620" font-family="sans-serif" font-size="12">
			<defs>
				<g id="happy"><circle r="8"/><circle cx="-3" cy="-2" r="1.2" fill="#000000"/><circle cx="3" cy="-2" r="1.2" fill="#000000"/>
					<path d="M -4 2 Q 0 6 4 2" stroke="#000000" fill="none"/></g>
				<g id="sad"><circle r="8"/><circle cx="-3" cy="-2" r="1.2" fill="#000000"/><circle cx="3" cy="-2" r="1.2" fill="#000000"/>
					<path d="M -4 5 Q 0 1 4 5" stroke="#000000" fill="none"/></g>
			</defs>
			<text x="250" y="36" text-anchor="middle" font-size="16" font-weight="bold"><xsl:value-of select="title"/></text>
			<xsl:choose>
				<xsl:when test="splash">
					<xsl:call-template name="lines">
						<xsl:with-param name="texts" select="splash/line"/>
						<xsl:with-param name="y" select="90"/>
						<xsl:with-param name="step" select="22"/>
					</xsl:call-template>
				</xsl:when>
				<xsl:otherwise>
					<xsl:for-each select="group">
						<xsl:variable name="x" select="30 + 240 * ((position() - 1) mod 2)"/>
						<xsl:variable name="y" select="60 + 250 * floor((position() - 1) div 2)"/>
						<text x="{$x + 100}" y="{$y + 10}" text-anchor="middle" font-weight="bold"><xsl:value-of select="@label"/></text>
						<xsl:call-template name="face">
							<xsl:with-param name="i" select="0"/>
							<xsl:with-param name="x" select="$x"/>
							<xsl:with-param name="y" select="$y + 30"/>
						</xsl:call-template>
					</xsl:for-each>
				</xsl:otherwise>
			</xsl:choose>
			<xsl:call-template name="lines">
				<xsl:with-param name="texts" select="line | missing[not(../splash)] | message"/>
				<xsl:with-param name="y" select="330 + 250 * floor((count(group) - 1) div 2)"/>
			</xsl:call-template>
		</svg>
	</xsl:template>

	<!-- Face $i (0..99) of the current group and, recursively, all after it: 10 in a row. -->
	<xsl:template name="face">
		<xsl:param name="i"/>
		<xsl:param name="x"/>
		<xsl:param name="y"/>
		<use x="{$x + 10 + 20 * ($i mod 10)}" y="{$y + 10 + 20 * floor($i div 10)}">
			<xsl:choose>
				<xsl:when test="$i &lt; @affected">
					<xsl:attribute name="xlink:href">#sad</xsl:attribute>
					<xsl:attribute name="fill">#dd4444</xsl:attribute>
				</xsl:when>
				<xsl:when test="$i &lt; @affected + @saved">
					<xsl:attribute name="xlink:href">#happy</xsl:attribute>
					<xsl:attribute name="fill">#44bb44</xsl:attribute>
				</xsl:when>
				<xsl:otherwise>
					<xsl:attribute name="xlink:href">#happy</xsl:attribute>
					<xsl:attribute name="fill">#dddddd</xsl:attribute>
				</xsl:otherwise>
			</xsl:choose>
		</use>
		<xsl:if test="$i &lt; 99">
			<xsl:call-template name="face">
				<xsl:with-param name="i" select="$i + 1"/>
				<xsl:with-param name="x" select="$x"/>
				<xsl:with-param name="y" select="$y"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

</xsl:stylesheet>
