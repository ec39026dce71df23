<?xml version="1.0" encoding="UTF-8"?>
<!-- Common drawing of all traffic lights: a <trafficLights light="red|yellow|green|none"> with
     missing, splash and text lines becomes an SVG of three lamps, the one named by @light lit;
     while @light is none, the missing and splash lines are shown instead of a text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/2000/svg">

	<xsl:template match="/trafficLights">
		<svg width="500" height="620" viewBox="0 0 500 620" font-family="sans-serif" font-size="16">
			<rect x="190" y="30" width="120" height="330" rx="20" fill="#333333"/>
			<xsl:call-template name="lamp"><xsl:with-param name="name" select="'red'"/><xsl:with-param name="y" select="85"/><xsl:with-param name="colour" select="'#dd2222'"/></xsl:call-template>
			<xsl:call-template name="lamp"><xsl:with-param name="name" select="'yellow'"/><xsl:with-param name="y" select="195"/><xsl:with-param name="colour" select="'#eecc00'"/></xsl:call-template>
			<xsl:call-template name="lamp"><xsl:with-param name="name" select="'green'"/><xsl:with-param name="y" select="305"/><xsl:with-param name="colour" select="'#22aa22'"/></xsl:call-template>
			<xsl:for-each select="missing | splash | text">
				<text x="250" y="{380 + 26 * position()}" text-anchor="middle"><xsl:value-of select="."/></text>
			</xsl:for-each>
		</svg>
	</xsl:template>

	<xsl:template name="lamp">
		<xsl:param name="name"/>
		<xsl:param name="y"/>
		<xsl:param name="colour"/>
		<circle id="{$name}" cx="250" cy="{$y}" r="45">
			<xsl:attribute name="fill">
				<xsl:choose>
					<xsl:when test="@light = $name"><xsl:value-of select="$colour"/></xsl:when>
					<xsl:otherwise>#666666</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
		</circle>
	</xsl:template>

</xsl:stylesheet>
